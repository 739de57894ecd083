/*
 * Parses a "settings" JSON object into Settings, filling the argument list and letting a caller
 * override argument values by name.
 */
package com.zenravel.appconnector.settings;

import android.util.Log;

import com.zenravel.connector.model.ArgumentValue;
import com.zenravel.connector.model.settings.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonSettings extends Settings {
	
	
	private static final String TAG = "JsonSettings";
	private JSONObject json;
	private List<ArgumentValue> values = new ArrayList<ArgumentValue>();
	
	/**
	 * JsonSettings constructor
	 * @param json settings json to parse
	 * @param replace replacement values in Map<keyInSettings,valueToReplace>
	 */
	public JsonSettings(JSONObject json,Map<String,String> replace){
		
		
		try {			
			this.json=json.getJSONObject("settings");
			// A missing appId, label or id throws here and skips the argument loop, so values
			// stays empty.
			this.setAppId(this.json.getInt("appId"));
			this.setLabel(this.json.getString("label"));
			this.setId(this.json.getInt("id"));
			
			JSONArray arguments= this.json.getJSONArray("arguments");
			for (int i=0;i<arguments.length();i++){
				ArgumentValue value = new ArgumentValue();
				value.setName(arguments.getJSONObject(i).getJSONObject("argument").optString("name"));
										
				// A replacement wins over the JSON value whenever its key matches the argument
				// name. For example, replace {"city":"Lyon"} turns an argument named "city" with
				// value "Paris" into "Lyon". Missing names or values become the empty string
				// through optString.
				if (replace!=null && replace.containsKey(value.getName()))
				{
					value.setValue(replace.get(value.getName()));
				}
				else
				{
					value.setValue(arguments.getJSONObject(i).getJSONObject("argument").optString("value"));
				}
				
			// A malformed later entry throws and ends the loop, so values keeps the arguments read
			// before it.
			values.add(value);	
			}
			
		} catch (JSONException e) {
			Log.e(TAG, "[JsonSettings()] Failed to build JsonSettings", e);
		}
		
	}
	
	@Override
	public Integer getAppId() {

		// optInt yields 0 when the key is absent or not numeric.
		return this.json.optInt("appId");
	}

	@Override
	public List<ArgumentValue> getArguments() {
		
		return values;
	}

	@Override
	public Integer getId() {

		return this.json.optInt("id");
	}

	@Override
	public String getLabel() {
	
		return this.json.optString("label");
	}

}
