/*
 * Parcelable pair of a field id and a string value, fixed at construction. writeToParcel stores
 * the int and then the string, and CREATOR reads them back in that same order.
 */
package com.zenravel.client.android.mobyk.object;

import android.os.Parcel;
import android.os.Parcelable;

public class AutoCompleteValue implements Parcelable {

    public static final Parcelable.Creator<AutoCompleteValue> CREATOR = new Parcelable.Creator<AutoCompleteValue>() {

                                                                          @Override
                                                                          public AutoCompleteValue createFromParcel(final Parcel parcel) {
                                                                              // Reads must mirror writeToParcel: int first, then
                                                                              // string, or the parcel is misread.
                                                                              return new AutoCompleteValue(parcel.readInt(), parcel.readString());
                                                                          }

                                                                          @Override
                                                                          public AutoCompleteValue[] newArray(final int size) {
                                                                              // Any call throws UnsupportedOperationException, so
                                                                              // arrays are not built through this creator.
                                                                              throw new UnsupportedOperationException();
                                                                          }
                                                                      };
    private int fieldId;
    private String value;

    public AutoCompleteValue(final int fieldId, final String value) {
        this.fieldId = fieldId;
        this.value = value;
    }

    public int getFieldId() {
        return fieldId;
    }

    public String getValue() {
        return value;
    }

    // Parcelable
    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        // This field order is the layout CREATOR reads back.
        out.writeInt(fieldId);
        out.writeString(value);
    }

}
