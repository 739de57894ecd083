/*
 * Wraps one selectable entry as JSON of the form {"value": {"key", "name", "langs"}}, together
 * with a Locale used to pick its label. The constructors either adopt that JSON as given or build
 * it from a key and an optional label. getUid reads value.key, and getLocalizedName derives the
 * display label from the same JSON. compareTo orders entries by that label. Parceling writes the
 * JSON text and then the locale, and CREATOR reads them back in the same order.
 */
package com.zenravel.client.android.mobyk.object.referentiels;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenravel.client.android.mobyk.utils.TranslateUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Referentiel de valeurs servant de source de données pour composants recherche
 */
public class ItemReferentielVo implements Parcelable, Comparable<ItemReferentielVo> {

	public static final Parcelable.Creator<ItemReferentielVo> CREATOR = new Parcelable.Creator<ItemReferentielVo>() {

		public ItemReferentielVo createFromParcel(Parcel in) {
			try {
				// The read order must match writeToParcel: the JSON string comes first, then the
				// serialized Locale.
				JSONObject json = new JSONObject(in.readString());
				ItemReferentielVo item = new ItemReferentielVo(json, (Locale) in.readSerializable());
				return item;
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

		public ItemReferentielVo[] newArray(int size) {
			throw new UnsupportedOperationException();
		}

	};

	/**
	 * Valeur et label à afficher sous forme de json.
	 * 
	 * <code>
	 * {
	 * 		value : { key: "value1", name: "valeur 1" }
	 * }
	 * </code>
	 */
	protected JSONObject json;
	protected Locale mLocale;

	public ItemReferentielVo(JSONObject json, Locale locale) {
		super();
		this.json = json;
		this.mLocale = locale;
	}

	/**
	 * Builds {"value": {"key": value}} with no name, so the label falls back to the key; for
	 * example, new ItemReferentielVo("A1", locale) displays as "A1".
	 */
	public ItemReferentielVo(String value, Locale locale) throws JSONException {
		super();
		this.json = new JSONObject();
		this.json.put("value", new JSONObject());
		this.json.getJSONObject("value").put("key", value);

		this.mLocale = locale;
	}

	public ItemReferentielVo(String value, String label, Locale locale) throws JSONException {
		super();
		this.json = new JSONObject();
		this.json.put("value", new JSONObject());
		this.json.getJSONObject("value").put("key", value);
		this.json.getJSONObject("value").put("name", label);

		this.mLocale = locale;
	}

	public ItemReferentielVo() {
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.json.toString());
		dest.writeSerializable(mLocale);
	}

	/**
	 * Valeur brute de la ligne en base
	 * 
	 * @return
	 */
	public String getUid() {
		try {
			return this.json.getJSONObject("value").getString("key");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Libellé de la ligne
	 * 
	 * @return
	 */
	public String getLocalizedName() {
		try {
			// The translated "langs" array is used only when a locale is set; otherwise "name" is
			// tried next.
			if (mLocale != null && json.getJSONObject("value").has("langs")) {
				return TranslateUtils.getRefLocalizedContent(json.getJSONObject("value").getJSONArray("langs"), TranslateUtils.translateLocaleToLang(mLocale));
			} else if (json.getJSONObject("value").has("name")) {
				return json.getJSONObject("value").getString("name");
			}
		} catch (JSONException e) {
			// on retourne la valeur du uid en attendant par defaut
			e.printStackTrace();
		}
		// Reached when there is no usable langs or name, or when reading them threw, so the raw
		// key serves as the label.
		return getUid();
	}

	public int compareTo(ItemReferentielVo another) {
		// Orders by display label with case-sensitive String ordering, so two items with equal
		// labels compare as 0 even if their keys differ.
		return getLocalizedName().compareTo(another.getLocalizedName());
	}

	@Override
	public String toString() {
		// Falls back to the default Object text when value.key is absent.
		if (getUid() != null)
			return getUid();
		return super.toString();
	}
}
