/*
 * Wraps one mobyt as a JSON tree rooted at a "mobyt" object, whose "mobytFields" array holds
 * entries shaped as {"mobytField": {"@uid", "value" or "values", "@refUid"}}. insertMapping writes
 * collected form values into that array, and the getters read header keys, contents, medias and
 * fields back out. getContentByFieldId sends positive ids to the field lookup and other ids to
 * SolrField header values. A separate map of custom values, set through setMobytField, shadows the
 * JSON for field reads without changing it. The JSON, sort number, result count and custom map
 * travel through Parcel in a fixed order, and identity rests on the "@uid" key alone.
 */
package com.zenravel.client.android.mobyk.object.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenravel.client.android.mobyk.enums.SolrField;
import com.zenravel.client.android.mobyk.object.action.AbstractFormSubmitVo;
import com.zenravel.client.android.mobyk.object.action.collect.CollectMappingItemVo;
import com.zenravel.client.android.mobyk.object.referentiels.ItemReferentielVo;
import com.zenravel.client.android.mobyk.object.referentiels.ReferentielVo;
import com.zenravel.client.android.mobyk.services.referentiels.ReferentielsProxy;
import com.zenravel.client.android.mobyk.utils.ObjectConverterUtils;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Mobyt Model.
 */
public class MobytVo implements Parcelable, IEntity {

	private static final String TAG = "MobytFacade";
	
	/**
	 * Json representation of Mobyt
	 */
	private JSONObject mobytJSON;
	
	/**
	 * Per-field overrides keyed by field uid. getContentInMobytfields checks them before the JSON;
	 * they are parceled but never written into mobytJSON.
	 */
	private HashMap<Integer,Object> mCustomFields;
	
	/**
	 * Sort position used by compareTo and set through setSortNum.
	 */
	private int num;
	/**
	 * Result count reported for the NUMRESULTS field; within this class it is assigned only by
	 * createFromParcel.
	 */
	private int nbMobyt;
	
	/**
	 * Builds the empty skeleton {"mobyt": {"mobytFields": []}} so the field lookups find the paths
	 * they expect.
	 */
	public MobytVo() {
		mCustomFields = new HashMap<Integer,Object>();
		mobytJSON = new JSONObject();
		try {
			mobytJSON.put("mobyt", new JSONObject());
			mobytJSON.getJSONObject("mobyt").put("mobytFields", new JSONArray());
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Create mobyt from a collect mapping.
	 * @param map
	 * @param lang
	 */
	public MobytVo(List<CollectMappingItemVo> map, String lang) {
		// mobytJSON is still null here, so insertMapping takes its branch that builds the "mobyt"
		// object before it writes the fields and the language.
		mCustomFields = new HashMap<Integer,Object>();
		insertMapping(map, lang);
	}
	
	/**
	 * Keeps the given JSON as it is. Later reads expect it to contain a "mobyt" object; methods
	 * that find it missing catch the JSONException and return their default result.
	 */
	public MobytVo(JSONObject json) {
		mCustomFields = new HashMap<Integer,Object>();
		mobytJSON = json;
	}
	
	/**
	 * Merges mapping items into mobytFields: an entry with the same field uid is replaced in
	 * place, otherwise a new entry is appended, and "lang" is overwritten. Items whose value and
	 * values are both null are skipped, so they neither add nor clear a field. For example, with
	 * entries for uids 4 and 7, an item for uid 7 leaves two entries, the second being the new
	 * one.
	 */
	public void insertMapping(List<CollectMappingItemVo> map, String lang) {
		try {
			JSONArray fields = new JSONArray();
			
			// A null tree occurs only in the mapping constructor. The new "mobyt" object then
			// receives a fresh empty array from the following put; an existing tree gets its own
			// array put back.
			if (mobytJSON != null)
				fields = mobytJSON.getJSONObject("mobyt").getJSONArray("mobytFields");
			else {
				mobytJSON = new JSONObject();
				mobytJSON.put("mobyt", new JSONObject());
			}
			
			mobytJSON.getJSONObject("mobyt").put("mobytFields", fields);
			mobytJSON.getJSONObject("mobyt").put("lang", lang);
			for (CollectMappingItemVo item : map) {
				if ((item.value == null) && (item.values == null)) {continue;}
				int index = -1;
				
				// Linear scan for an entry with the item's uid; with no break, the last matching
				// entry wins if uids repeat.
				for(int i=0; i < mobytJSON.getJSONObject("mobyt").getJSONArray("mobytFields").length(); i++) {
					if (mobytJSON.getJSONObject("mobyt").getJSONArray("mobytFields").getJSONObject(i).getJSONObject("mobytField").getInt("@uid") == item.getFieldId()) {
						index = i;
					}
				}
				
				JSONObject field = new JSONObject();
				field.put("mobytField", new JSONObject());
				field.getJSONObject("mobytField").put("@uid", item.getFieldId());
				
				// Referential items are stored as a "values" array, with a lone value wrapped into
				// a one-element array, and carry "@refUid" only when it is positive. Every other
				// type stores a single "value".
				if (item.elementValueType == AbstractFormSubmitVo.FormActionElementValueType.TYPE_REFERENTIEL) {
					JSONArray values = null;
					if (item.values == null) {
						values = new JSONArray();
						
						values.put(item.value);
					}
					else {
						values = item.values;
					}
					field.getJSONObject("mobytField").put("values", values);
					
					if (item.getRefUid() > 0) {
						field.getJSONObject("mobytField").put("@refUid", item.getRefUid());
					}
				}
				else
					field.getJSONObject("mobytField").put("value", item.value);
				
				// put(index, field) overwrites the old entry at its position, so the array keeps
				// its order and length.
				if (index < 0)
					mobytJSON.getJSONObject("mobyt").getJSONArray("mobytFields").put(field);
				else
					mobytJSON.getJSONObject("mobyt").getJSONArray("mobytFields").put(index, field);
				
			}
		}
		catch (JSONException e) {
			// A JSON error stops the remaining items; items already merged stay in the tree.
			e.printStackTrace();
		}
	}
	
    /** Static field used to regenerate object, individually or as arrays */
	public static final Parcelable.Creator<MobytVo> CREATOR 
    = new Parcelable.Creator<MobytVo>() {
		// Reads in exactly the order writeToParcel writes: JSON string, sort number, result count,
		// custom map. Unparsable JSON yields null.
		public MobytVo createFromParcel(Parcel pc) {
			try {
				MobytVo mobyt = new MobytVo(new JSONObject(pc.readString()));
				mobyt.num = pc.readInt();
				mobyt.nbMobyt = pc.readInt();
				// readMap fills the map the JSON constructor already created, so restored custom
				// values go on shadowing the JSON.
				pc.readMap(mobyt.mCustomFields, MobytVo.class.getClassLoader());
				
				return mobyt;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		public MobytVo[] newArray(int size) {
			throw new UnsupportedOperationException();
		}
    };
    
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Any change to this order must be mirrored in createFromParcel. writeMap needs every
		// custom value to be a type Parcel can write.
		dest.writeString(mobytJSON.toString());
		dest.writeInt(num);
		dest.writeInt(nbMobyt);
		dest.writeMap(mCustomFields);
	}
	
	@Override
	public String getUid() {
		String uid = null;
		
		try {
			// Gives null when the "mobyt" object or its "@uid" key is missing, because getString
			// throws and the exception is caught.
			uid = this.mobytJSON.getJSONObject("mobyt").getString("@uid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return uid;
	}
	
	public void setUid(String uid) {
		try {
			this.mobytJSON.getJSONObject("mobyt").put("@uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getTitle() {
		String title = null;
		
		try {
			if (mobytJSON.getJSONObject("mobyt").has("title"))
				title = mobytJSON.getJSONObject("mobyt").getString("title");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return title;
	}
	
	/**
	 * A non-null value overrides this field for getContentInMobytfields; null removes the override
	 * so the JSON value shows again. The JSON itself is left unchanged.
	 */
	public void setMobytField(int fieldUid, Object value) {
		if (value != null) {
			mCustomFields.put(fieldUid, value);
		}
		else
			mCustomFields.remove(fieldUid);
	}
	
	/**
	 * Wraps one uid/value pair into a mapping item and merges it through insertMapping, which
	 * replaces an entry with that uid or appends one. The item's element value type stays at
	 * whatever CollectMappingItemVo sets by default.
	 */
	public void updateContentField(int fieldUid, Object value, String lang) {	
		List<CollectMappingItemVo> cmItems = new ArrayList<CollectMappingItemVo>();
		
		CollectMappingItemVo cmItem = new CollectMappingItemVo();
		cmItem.setField(fieldUid);
		cmItem.value = value;
		
		cmItems.add(cmItem);
		
		insertMapping(cmItems, lang);
	}
	
	/**
	 * Returns the "uid" attribute of the first mobyt.contents.content entry whose "fieldId"
	 * attribute equals fieldUid; 0 when none matches or the path is missing.
	 */
	public Integer getContentIdByFieldId(Integer fieldUid) {
		
		int result = 0;
		try {
			JSONArray contents = mobytJSON.getJSONObject("mobyt")
					.getJSONObject("contents").getJSONArray("content");
			
			for(int i =0;i < contents.length(); i++) {
				JSONObject json = contents.getJSONObject(i);
				// fieldUid is unboxed for this comparison, so it must be non-null; the resulting
				// NullPointerException is not caught here.
				if (json.getJSONObject("@attributes").getInt("fieldId") == fieldUid)
					return json.getJSONObject("@attributes").getInt("uid");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Return Mobyt Content
	 * @param id
	 * @return
	 */
	@SuppressWarnings("deprecation")
	protected Object getContentInMobytfields(Integer id) {
		
		// First try to retrieve content defined into custom.
		if (mCustomFields.containsKey(id)) {
			// Custom values win even when the JSON also holds the field.
			return mCustomFields.get(id);
		}
		
		Object result = "";
		try {
			JSONArray mobytFields = this.mobytJSON.getJSONObject("mobyt").getJSONArray("mobytFields");
			
			for(int i =0;i < mobytFields.length(); i++) {
				JSONObject mobytField = mobytFields.getJSONObject(i);
				if (mobytField.getJSONObject("mobytField").getInt("@uid") == id) {
					// A "value" is returned as a string unless it is JSON null or the literal text
					// "null". isNull is also true for a missing key, so an entry without "value"
					// falls through to "values".
					if ((!mobytField.getJSONObject("mobytField").isNull("value") && (!mobytField.getJSONObject("mobytField").getString("value").equals("null")))) {
						return mobytFields.getJSONObject(i).getJSONObject("mobytField").getString("value");
					}
					else if (!mobytField.getJSONObject("mobytField").isNull("values")){
						// Each referential key is looked up in the referential named by "@refUid",
						// if the entry has one. A key not found there, or any key when no
						// referential is set, becomes a bare item with a null second argument. For
						// example, values ["a","b"] with only "a" found give the found item for
						// "a" and a new item for "b".
						result = new ArrayList<ItemReferentielVo>();
						
						JSONArray values = mobytFields.getJSONObject(i).getJSONObject("mobytField").getJSONArray("values");
						// The proxy is fetched by name from the plugin facade and cast, but it is
						// consulted only when the entry carries "@refUid".
						ReferentielsProxy refProxy = (ReferentielsProxy) CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.proxy.referentiels");
						
						ReferentielVo ref = null;
						if (!mobytField.getJSONObject("mobytField").isNull("@refUid")) {
							ref = refProxy.getReferentiel(mobytField.getJSONObject("mobytField").getInt("@refUid"));
						}
						for (int j=0; j < values.length(); j++) {
							ItemReferentielVo item = null;
							if (ref != null)
								item = ref.getItemByUid(values.getString(j));
							
							if (item == null) {
								item = new ItemReferentielVo(values.getString(j), null);
							}
							
							((List)result).add(item);
						}
						return result;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Reached when no entry has this uid, when the matching entry has neither a usable "value"
		// nor "values", or after a JSON error.
		return "";
	}
	
	/**
	 * Positive ids name mobyt fields. Zero and negative ids are mapped through SolrField to header
	 * values; for example, NUMRESULTS returns nbMobyt as text such as "12". An id with no
	 * SolrField, or a SolrField the switch does not handle, gives an empty string.
	 */
	@Override
	public Object getContentByFieldId(int uid) {
		if (uid > 0)
			return getContentInMobytfields(uid);
		else {
			SolrField solrField = SolrField.getSolrField(uid);
			
			if (solrField != null) {
				switch (solrField) {
					case MOBYT_UID:
						return getUid();
	
					case USER_UID: 
						return getUserUid();
						
					case USER_LOGIN:
						return getLogin();
						
					case USER_EMAIL:
						return getEmail();
						
					case NUMRESULTS:
						return String.valueOf(nbMobyt);
				}
			}
		}
		
		return "";
		

	}
	
	@Override
	public String getStringContentByFieldId(Integer id) {
		// The content may be a string or a list of referential items; ObjectConverterUtils turns
		// either into text.
		return ObjectConverterUtils.parseObjectToString(getContentByFieldId(id));
	}
	
	

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((getUid() == null) ? 0 : getUid().hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MobytVo other = (MobytVo) obj;
		if (getUid() == null) {
			if (other.getUid() != null)
				return false;
		} else if (!getUid().equals(other.getUid()))
			return false;
		return true;
	}

	/**
	 * This class does not map aliases to stored content: reads give null and writes are ignored.
	 * getStringContentByAlias handles "#" field aliases instead.
	 */
	@Override
	public Object getContentByAlias(String alias) {
		return null;
	}

	@Override
	public void setContentByAlias(String alias, Object o) {
		
	}
	
	@Override
	public void setSortNum(int i) {
		num = i;
	}	
	
	@Override
	public int getSortNum() {
		return num;
	}
	
	/**
	 * Return Mobyt content
	 */
	@Override
	public String getStringContentByAlias(String id) {
		String content = null;
		
		try {
			// Only aliases containing "#" are resolved. Every "#" is removed and the rest is
			// parsed as a field id, so "#12" reads field 12. Other aliases return null, as does a
			// non-numeric rest such as "#x" once the NumberFormatException is caught.
			if (id.contains("#"))
				content = getStringContentByFieldId(Integer.valueOf(id.replace("#", "")));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return content;
	}
	
	/*--------------------------------------------------------------------------*
	 * 							Mobyt Medias				    				*
	 *--------------------------------------------------------------------------*/
	
	/**
	 * Get media ID Link to Field ID
	 * @param fieldId
	 * @return	MediaId
	 */
	public int getMediaIdByFieldId(int fieldId) {
		
		try {
			// The has() checks avoid exceptions when medias are absent. The first media whose
			// "fieldId" matches gives its "uid", otherwise the result is 0.
			if (mobytJSON.getJSONObject("mobyt").has("medias")) {
				if (mobytJSON.getJSONObject("mobyt").getJSONObject("medias").has("media")) {
					JSONArray medias = mobytJSON.getJSONObject("mobyt").getJSONObject("medias").getJSONArray("media");
					
					for(int i=0; i < medias.length(); i++) {
						JSONObject media = medias.getJSONObject(i);
						if (media.getJSONObject("@attributes").getInt("fieldId") == fieldId) {
							return media.getJSONObject("@attributes").getInt("uid");
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return 0;
	}
	
	/**
	 * Get referential uid Linked to field uid
	 * @param fieldUid
	 * @return
	 */
	public int getReferentielIdByFieldId(int fieldUid) {

		try {
			JSONArray fields = mobytJSON.getJSONObject("mobyt").getJSONArray("mobytFields");
			for(int i =0; i < fields.length(); i++) {
				// A matching entry without "@refUid" does not end the search, so a later entry
				// with the same uid can still supply it; 0 when none does.
				if (fields.getJSONObject(i).getJSONObject("mobytField").getInt("@uid") == fieldUid) {
					if (!fields.getJSONObject(i).getJSONObject("mobytField").isNull("@refUid"))
						return fields.getJSONObject(i).getJSONObject("mobytField").getInt("@refUid");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return 0;
	}

	@Override
	public JSONArray getReferentielKeysByFieldId(int fieldId) {
		try {
			JSONArray fields = mobytJSON.getJSONObject("mobyt").getJSONArray("mobytFields");
			for(int i =0; i < fields.length(); i++) {
				if (fields.getJSONObject(i).getJSONObject("mobytField").getInt("@uid") == fieldId) {
					if (!fields.getJSONObject(i).getJSONObject("mobytField").isNull("values")) {
						// Returns the array stored inside the JSON, so changes to it alter this
						// mobyt; null when no matching entry has "values".
						return fields.getJSONObject(i).getJSONObject("mobytField").getJSONArray("values");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/*--------------------------------------------------------------------------*
	 * 							Mobyt Fields				    				*
	 *--------------------------------------------------------------------------*/
	/**
	 * Get Mobyt'vo JSONObject
	 * @return
	 */
	public JSONObject getJSON() {
		// Returns the live tree, so edits by callers change this mobyt directly, its uid and hash
		// included.
		return mobytJSON;
	}
	
	@Override
	public String getUserUid() {
		try {
			// A top-level "@userUid" takes precedence; otherwise the value comes from the USER_UID
			// field, where a custom value for that id wins. The cast expects that content to be a
			// String.
			if (getJSON().getJSONObject("mobyt").has("@userUid"))
				return getJSON().getJSONObject("mobyt").getString("@userUid");
			else
				return (String) getContentInMobytfields(SolrField.USER_UID.getFieldId());
				
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	public String getEmail() {
		try {
			// Same precedence as getUserUid: the top-level "email" key comes before the USER_EMAIL
			// field.
			if (getJSON().getJSONObject("mobyt").has("email"))
				return getJSON().getJSONObject("mobyt").getString("email");
			else
				return (String) getContentInMobytfields(SolrField.USER_EMAIL.getFieldId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	public String getLogin() {
		try {
			if (getJSON().getJSONObject("mobyt").has("login"))
				return getJSON().getJSONObject("mobyt").getString("login");
			else
				return (String) getContentInMobytfields(SolrField.USER_LOGIN.getFieldId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	public String getPublishDate() {
		try {
			// This and the following header getters read only their top-level key and give null
			// when it is absent.
			if (getJSON().getJSONObject("mobyt").has("start"))
				return getJSON().getJSONObject("mobyt").getString("start");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	public String getUnPublishDate() {
		try {
			if (getJSON().getJSONObject("mobyt").has("end"))
				return getJSON().getJSONObject("mobyt").getString("end");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	public String getCreatedDate() {
		try {
			if (getJSON().getJSONObject("mobyt").has("created"))
				return getJSON().getJSONObject("mobyt").getString("created");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	public String getUpdatedDate() {
		try {
			if (getJSON().getJSONObject("mobyt").has("lastModified"))
				return getJSON().getJSONObject("mobyt").getString("lastModified");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	public String getState() {
		try {
			if (getJSON().getJSONObject("mobyt").has("state"))
				return getJSON().getJSONObject("mobyt").getString("state");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	public String getScore() {
		try {
			if (getJSON().getJSONObject("mobyt").has("score"))
				return getJSON().getJSONObject("mobyt").getString("score");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	@Override
	public String getDistance() {
		try {
			if (getJSON().getJSONObject("mobyt").has("distance"))
				return getJSON().getJSONObject("mobyt").getString("distance");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	public String getLanguage() {
		try {
			if (getJSON().getJSONObject("mobyt").has("language"))
				return getJSON().getJSONObject("mobyt").getString("language");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	public int compareTo(IEntity another) {
		// Orders ascending by sort number: a mobyt with num 3 sorts before one with 5, because
		// Integer.compare returns a negative value.
		int val = another.getSortNum();
		
		if (num == val)
			return 0;
		else
			return Integer.compare(num, val);
	}

}
