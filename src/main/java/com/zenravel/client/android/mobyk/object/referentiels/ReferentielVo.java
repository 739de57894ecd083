package com.zenravel.client.android.mobyk.object.referentiels;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.zenravel.client.android.mobyk.facade.accessor.EntityContentAccessorFacade;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.utils.MapUtils;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.path.parser.PathParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Referentiel de valeurs servant de source de donnees pour composants recherche
 */
@Deprecated
public class ReferentielVo implements Parcelable {

	private static final String TAG = "ReferentielVo";

	public static final Parcelable.Creator<ReferentielVo> CREATOR = new Parcelable.Creator<ReferentielVo>() {

		public ReferentielVo createFromParcel(Parcel in) {
			try {
				JSONObject json = new JSONObject(in.readString());
				return new ReferentielVo(json, (Locale) in.readSerializable());
			} catch (JSONException e) {
				Log.e(TAG, "[Parcelable.Creator] Failed to build ReferentielVo", e);
				return null;
			}
		}

		public ReferentielVo[] newArray(int size) {
			throw new UnsupportedOperationException();
		}
	};
	protected List<ItemReferentielVo> rows;

	/**
	 * Valeurs candidates results de la recherche objet
	 * 
	 * <code>
	 * {
	 * 	ref: {
	 * 		id: "prod",
	 * 		values: [
	 * 			{ value: { key: "", name: "" } },
	 * 			{ value: { key: "", name: "" } }
	 * 			]
	 * 	}
	 * }
	 * </code>
	 */
	protected JSONObject jsonObjet;
	protected Locale mLocale;

	public ReferentielVo(Locale locale) {
		mLocale = locale;
	}

	/**
	 * Rows are not read here; initRows parses "ref.values" on first access.
	 */
	public ReferentielVo(JSONObject json, Locale locale) {
		super();
		this.jsonObjet = json;
		mLocale = locale;
	}

	/**
	 * Construire un pseudo referentiel à partir d'une liste d'entité <br>
	 * d(˘_˘)q
	 * 
	 * @param moby
	 *            : pour acces aux champs
	 * @param entities
	 *            : liste d'entites
	 * @param labelExpr
	 *            : expression retournant le label des entites
	 * @param title
	 *            : titre du popin de selection
	 * @throws JSONException
	 */
	public ReferentielVo(IContentAccessor moby, List<IEntity> entities, String labelExpr, String title) throws JSONException {

		JSONArray values = new JSONArray();
		for (IEntity entitiy : entities) {
			JSONObject value = convertToItemReferentiel(moby, entitiy.getUid(), entitiy, labelExpr);
			values.put(value);
		}

		this.jsonObjet = new JSONObject();
		this.jsonObjet.put("ref", new JSONObject());
		this.jsonObjet.getJSONObject("ref").put("values", values);
		if (title != null)
			this.jsonObjet.getJSONObject("ref").put("title", title);

	}

	/**
	 * Construire un pseudo referentiel à partir d'une liste d'entité <br>
	 * d(˘_˘)q
	 * 
	 * @param moby
	 *            : pour acces aux champs
	 * @param entities
	 *            : liste d'entites indexée par leur uid unique
	 * @param labelExpr
	 *            : expression retournant le label des entites
	 * @param locale
	 *            : pour passer direction le Locale dans l'itemreferentiel
	 * @param title
	 *            : titre du popin de selection
	 * @throws JSONException
	 */
	public ReferentielVo(IContentAccessor moby, Map<String, IEntity> entities, String labelExpr, Locale locale, String title) throws JSONException {

		// Items are ordered by the entities' natural ordering, not by map iteration order.
		List<IEntity> sortedEntities = new ArrayList<IEntity>(entities.values());
		Collections.sort(sortedEntities);

		JSONArray values = new JSONArray();
		for (IEntity entitiy : sortedEntities) {
			// The item key is the map key that holds the entity, which need not equal the entity's
			// own uid.
			JSONObject value = convertToItemReferentiel(moby, MapUtils.getKeyByValue(entities, entitiy), entitiy, labelExpr);
			values.put(value);
		}

		this.jsonObjet = new JSONObject();
		this.jsonObjet.put("ref", new JSONObject());
		this.jsonObjet.getJSONObject("ref").put("values", values);
		if (title != null)
			this.jsonObjet.getJSONObject("ref").put("title", title);
		this.mLocale = locale;
	}

	/**
	 * Builds {"value":{"key":key,"name":label}}, with label taken from labelExpr evaluated against
	 * entitiy.
	 */
	public static JSONObject convertToItemReferentiel(IContentAccessor moby, String key, IEntity entitiy, String labelExpr) throws JSONException {
		// Must come before parsing: it points moby at this entity so the expression reads its
		// fields. moby keeps this entity as its relative accessor after the call returns.
		moby.setRelativeAccessor(new EntityContentAccessorFacade(entitiy));
		PathParser parser = new PathParser(moby);
		JSONObject itemObj = new JSONObject();
		itemObj.put("value", new JSONObject());
		itemObj.getJSONObject("value").put("key", key);
		itemObj.getJSONObject("value").put("name", parser.parseString(labelExpr));
		return itemObj;
	}

	public JSONObject getJsonObjet() {
		return jsonObjet;
	}

	/**
	 * "id" is read as an int; a ref without an id reports 0.
	 */
	public Integer getUid() {
		try {
			if (jsonObjet.getJSONObject("ref").has("id")) {
				return jsonObjet.getJSONObject("ref").getInt("id");
			}
		} catch (JSONException e) {
			Log.e(TAG, "[getUid] Failed to get ref id", e);
		}
		return 0; // pas de referentiel possible
	}

	/**
	 * "title" wins over "label"; an empty string is returned when neither exists.
	 */
	public String getTitle() {
		try {
			if (jsonObjet.getJSONObject("ref").has("title")) {
				return jsonObjet.getJSONObject("ref").getString("title");
			} else if (jsonObjet.getJSONObject("ref").has("label")) {
				return jsonObjet.getJSONObject("ref").getString("label");
			}
		} catch (JSONException e) {
			Log.e(TAG, "[getTitle] Failed to get title id", e);
		}
		return "";
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Only the JSON and the Locale are written; parsed rows are rebuilt after unparcelling.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.jsonObjet.toString());
		dest.writeSerializable(mLocale);
	}

	/**
	 * Initialisation de 'rows' depuis la chaine jsonObjet contenant les donnees du referentiel
	 */
	private void initRows() {
		// Rows are built once; a missing "ref" or "values" leaves an empty list rather than null.
		if (rows == null) {
			rows = new ArrayList<ItemReferentielVo>();
			try {
				JSONArray values = this.jsonObjet.getJSONObject("ref").getJSONArray("values");
				if (values != null && values.length() > 0) {
					for (int i = 0; i < values.length(); i++) {
						// Null entries are skipped, so a row index can be lower than the same
						// entry's position in "values".
						if (!values.isNull(i)) {
							ItemReferentielVo item = new ItemReferentielVo(values.getJSONObject(i), mLocale);
							rows.add(item);
						}
					}
				}
			} catch (JSONException e) {
				Log.e(TAG, "[initRows] Failed to get ref values, json: " + jsonObjet, e);
			}
		}
	}

	/**
	 * Returns the first row whose key equals uid, or null when none matches.
	 */
	public ItemReferentielVo getItemByUid(String uid) {
		if (rows == null) {
			initRows();
		}
		for (ItemReferentielVo item : rows) {
			if (item.getUid().equals(uid))
				return item;
		}
		return null;
	}

	public int count() {
		if (rows == null) {
			initRows();
		}
		return rows.size();
	}

	public ItemReferentielVo getItemInRow(int row) {
		if (rows == null) {
			initRows();
		}
		return rows.get(row);
	}
}
