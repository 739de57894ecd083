/*
 * Wraps the "common" JSON object of a connector setting and answers the ICommonSetting getters
 * from it. The parameter list is parsed once in the constructor and kept. The other getters that
 * read JSON look up their key in the stored object on each call; when the key is absent or has the
 * wrong type they log the JSONException and return null instead of throwing.
 */
package com.zenravel.appconnector.settings;

import android.util.Log;

import com.zenravel.connector.model.LinkValue;
import com.zenravel.connector.model.Parameter;
import com.zenravel.connector.model.settings.ICommonSetting;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonSetting implements ICommonSetting {

	private static final String TAG = "CommonSetting";

	private JSONObject json;
	/**
	 * Null when the "parameters" array is missing or not an array; otherwise the possibly partial
	 * list built by parametersBuilder.
	 */
	private List<Parameter> parameters;

	public CommonSetting(JSONObject json){
		this.json=json;
		try {
			parameters = parametersBuilder(json.getJSONArray("parameters"));
		} catch (JSONException e) {
			Log.e(TAG, "[CommonSetting()] Failed to build parameters", e);
			parameters = null;
		}
	}

	/**
	 * Builds the parameter list; stops at the first malformed entry and keeps what was read so far.
	 */
	private List<Parameter> parametersBuilder(JSONArray array){
		List<Parameter> list = new ArrayList<Parameter>();
		try {
			for (int i = 0;i<array.length();i++){
				// Each array element must wrap its fields in a "parameter" object, e.g.
				// [{"parameter":{"type":...,"name":...,"defaultValue":...}}].
				JSONObject jsonObject = array.getJSONObject(i).getJSONObject("parameter");
				Parameter parameter = new Parameter();
				parameter.setType(jsonObject.getString("type"));
				// get keeps the raw JSON value, so the default may be a String, Number, Boolean,
				// JSONObject or JSONArray; a missing key throws and ends the loop.
				parameter.setDefaultValue(jsonObject.get("defaultValue"));
				parameter.setName(jsonObject.getString("name"));
				// The link is optional, and so is each of its three keys; an absent key leaves
				// that LinkValue field unset.
				if (jsonObject.has("link")){
					LinkValue value = new LinkValue();
					JSONObject jsonLink = jsonObject.getJSONObject("link");
					if(jsonLink.has("key")) value.setKey(jsonLink.getString("key"));
					if(jsonLink.has("source")) value.setSource(jsonLink.getString("source"));
					if(jsonLink.has("extra")) value.setExtra(jsonLink.getString("extra"));
					parameter.setLink(value);					
				}
				// Reached only after every required key was read, so a failing entry is never
				// half-added.
				list.add(parameter);
			}
		} catch (JSONException e) {
			Log.e(TAG, "[parametersBuilder] Failed to build parameters", e);
		}
		return list;
	}

	@Override
	public String getUid() {
		String uid = null;
		try {
			uid = json.getString("uid");
		} catch (JSONException e) {
			Log.e(TAG, "[getUid] Failed to get uid", e);
		}
		return uid;
	}

	@Override
	public Integer getAppId() {
		Integer appId = null;
		try {
			// getInt throws for a missing key or for a value that cannot be converted to an int,
			// and that case ends up as null here.
			appId = json.getInt("appId");
		} catch (JSONException e) {
			Log.e(TAG, "[getAppId] Failed to get appId", e);
		}
		return appId;
	}

	@Override
	public String getName() {
		String name = null;
		try {
			name = json.getString("name");
		} catch (JSONException e) {			
			Log.e(TAG, "[getName] Failed to get name", e);
		}
		return name;
	}

	@Override
	public Date getCreated() {
		return null;
	}

	@Override
	public Date getUpdated() {
		return null;
	}

	@Override
	public String getEncoding() {
		String encoding = null;
		try {
			encoding = json.getString("encoding");
		} catch (JSONException e) {
			Log.e(TAG, "[getEncoding] Failed to get encoding", e);
		}
		return encoding;
	}

	@Override
	public Integer getSettingId() {
		Integer settingId = null;
		// isNull is true both for an absent key and for a JSON null, so either case returns null
		// without logging; only a value that cannot become an int logs.
		if (!json.isNull("settingId")) {
			try {
				settingId = json.getInt("settingId");
			} catch (JSONException e) {
				Log.e(TAG, "[getSettingId] Failed to get settingId", e);
			}
		}
		return settingId;
	}

	@Override
	public List<Parameter> getParameters() {		
		// Returned as built in the constructor, not re-read from the JSON.
		return parameters;
	}

	@Override
	public Boolean getUseDefaultValue() {
		Boolean useDefaultValue = null;
		try {
			useDefaultValue = json.getBoolean("useDefaultValue");
		} catch (JSONException e) {
			Log.e(TAG, "[getUseDefaultValue] Failed to get useDefaultValue", e);
		}
		return useDefaultValue;
	}	

	@Override
	public Boolean getUseAddReferentiel() {
		Boolean useAddReferentiel = null;
		try {
			useAddReferentiel = json.getBoolean("useAddReferentiel") ;
		} catch (JSONException e) {
			Log.e(TAG, "[getUseAddReferentiel] Failed to get useAddReferentiel", e);
		}
		return useAddReferentiel;
	}

	@Override
	public String toString() {
		// Calls each getter, so every missing key is logged again each time this string is built.
		return "CommonSetting ["
				+ "getUid()=" + getUid()
				+ ", getAppId()=" + getAppId() 
				+ ", getName()=" + getName() 
				+ ", getEncoding()=" + getEncoding() 
				+ ", getSettingId()=" + getSettingId()
				+ ", getParameters()=" + getParameters() 
				+ ", getCreated()=" + getCreated() 
				+ ", getUpdated()=" + getUpdated() 
				+ ", getUseDefaultValue()=" + getUseDefaultValue()
				+ ", getUseAddReferentiel()=" + getUseAddReferentiel()
				+ "]";
	}


	
	
}
