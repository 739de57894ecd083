/*
 * Exposes a field's integer attributes by reading the wrapped JSON object on every call. Each
 * getter logs a parse failure and returns -1 for a missing or non-int key, so a stored -1 cannot
 * be told apart from a missing key.
 */
package com.zenravel.appconnector.model.mobyt.family;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class FieldAttributesVo implements IFieldAttributeVo{

	private static final String TAG = "FieldAttributesVo";
	
	private JSONObject json;
	
	/**
	 * Stores the reference without validation; a null argument makes every getter throw on the has
	 * check.
	 */
	public FieldAttributesVo(JSONObject json) {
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
	public int getId() {
		if(json.has("id"))
			try {
				return json.getInt("id");
			} catch (JSONException e) {
				Log.e(TAG, "[getId] Failed to get id, json: " + json, e);
			}
		return -1;
	}
	
	public int getRefUid() {
		if(json.has("refUid"))
			try {
				return json.getInt("refUid");
			} catch (JSONException e) {
				Log.e(TAG, "[getRefUid] Failed to get refUid, json: " + json, e);
			}
		return -1;
	}

	public int getFamId() {
		if(json.has("famId"))
			try {
				return json.getInt("famId");
			} catch (JSONException e) {
				Log.e(TAG, "[getFamId] Failed to get famId, json: " + json, e);
			}
		return -1;
	}
	
}
