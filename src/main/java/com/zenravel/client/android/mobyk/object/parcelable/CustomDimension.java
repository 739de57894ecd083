/*
 * An Integer and String pair that can travel in an Android Parcel: writeToParcel writes the int
 * then the string, and CREATOR rebuilds the pair through the private constructor, which reads them
 * back in that same order.
 */
package com.zenravel.client.android.mobyk.object.parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

public class CustomDimension<F extends Integer,S extends String> extends Pair<F, S> implements Parcelable{
	
	public CustomDimension(F first, S second) {
		super(first, second);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel pDest, int pFlags) {
		// Order matters: the Parcel constructor reads an int first and a string second, so these
		// two writes must keep this order.
		pDest.writeInt(first);
		pDest.writeString(second);
	}

	private CustomDimension(Parcel pSource) {
		super((F) new Integer(pSource.readInt()), (S) pSource.readString());
	}

	public static final Creator<CustomDimension> CREATOR = new Creator<CustomDimension>() {
		@Override
		public CustomDimension createFromParcel(Parcel source) {
			return new CustomDimension(source);
		}

		@Override
		public CustomDimension[] newArray(int size) {
			return new CustomDimension[size];
		}
	};
}
