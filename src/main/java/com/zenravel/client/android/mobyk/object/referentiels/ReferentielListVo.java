/*
 * Holds a JSON object whose "refs" array lists referential definitions, plus the Locale passed to
 * each one. getReferentiel builds an index of that array by each entry's integer id on its first
 * call and reuses it afterwards. Only the JSON and the locale are parceled, so the index is
 * rebuilt after unparceling.
 */
package com.zenravel.client.android.mobyk.object.referentiels;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferentielListVo implements Parcelable {

	JSONObject json;
	Locale mLocale;
	SparseArray<ReferentielVo> refs;

	public ReferentielListVo(JSONObject json, Locale locale) {
		this.json = json;
		mLocale = locale;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.json.toString());
		dest.writeSerializable(mLocale);
	}

	public static final Creator<ReferentielListVo> CREATOR = new Creator<ReferentielListVo>() {
		public ReferentielListVo createFromParcel(Parcel in) {
			try {
				JSONObject json = new JSONObject(in.readString());
				Locale locale = (Locale) in.readSerializable();
				return new ReferentielListVo(json, locale);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		public ReferentielListVo[] newArray(int size) {
			throw new UnsupportedOperationException();
		}
	};

	public ReferentielVo getReferentiel(Integer id) {
		// The index is built once; later edits to json are not seen by it.
		if (refs == null) {
			try {
				JSONArray array = json.getJSONArray("refs");
				refs = new SparseArray<ReferentielVo>();
				for (int i = 0; i < array.length(); i++) {
					ReferentielVo vo = new ReferentielVo(array.getJSONObject(i), mLocale);
					// Entries without ref.id are keyed 0 by ReferentielVo.getUid; with duplicate
					// ids, the last entry wins.
					refs.put(vo.getUid(), vo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// SparseArray returns null for an id that is not in the index.
		return refs.get(id);
	}

	public JSONObject getJson() {
		return json;
	}

}
