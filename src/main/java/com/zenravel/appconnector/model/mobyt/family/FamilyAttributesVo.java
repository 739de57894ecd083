/*
 * Reads family attributes from the wrapped JSON object on every call. It returns -1 or null when a
 * key is absent or cannot be read as an int.
 */
package com.zenravel.appconnector.model.mobyt.family;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyAttributesVo implements IFamilyAttribute {

	private static final String TAG = "FamilyAttributesVo";
	
	private JSONObject json;
	public FamilyAttributesVo(JSONObject json) {
		super();
		this.json = json;
	}
	
	@Override
	public int getUid() {
		if(json.has("uid"))
			try {
				return json.getInt("uid");
			} catch (JSONException e) {
				Log.e(TAG, "[getUid] Failed to get uid, json: " + json, e);
			}
		return -1;
	}
	
	@Override
	public String getTitleFieldId() {
		if(json.has("titleFieldId"))
			try {
				// Prefixes the numeric id with "#", so 12 becomes "#12".
				return "#"+json.getInt("titleFieldId");
			} catch (JSONException e) {
				Log.e(TAG, "[getTitleFieldId] Failed to get titleFieldId, json: " + json, e);
			}
		return null;
	}
	
}
