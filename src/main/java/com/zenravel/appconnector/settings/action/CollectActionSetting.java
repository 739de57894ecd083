/*
 * Reads the "collect" part of an action JSON into an output string mapping (entity and out) and an
 * input collect mapping (family id).
 */
package com.zenravel.appconnector.settings.action;

import android.util.Log;

import com.zenravel.connector.model.action.ICollectActionSetting;
import com.zenravel.connector.model.mapping.MappingCollect;
import com.zenravel.connector.model.mapping.MappingString;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectActionSetting extends ICollectActionSetting {

	private static final String TAG = "CollectActionSetting";
	private JSONObject json;

	public CollectActionSetting(JSONObject object) {
		this.json = object;
		// Both mappings are created before parsing, so they are non-null even if a key is missing;
		// the first missing key leaves the remaining fields unset.
		this.outMap = new MappingString();
		this.inMap = new MappingCollect();
		try {
			outMap.setEntity(object.getJSONObject("collect").getJSONObject("outMap").getString("entity"));
			outMap.setOut(object.getJSONObject("collect").getJSONObject("outMap").getString("out"));
			inMap.setFamId(object.getJSONObject("collect").getJSONObject("inMap").getInt("famId"));
		} catch (JSONException e) {
			Log.e(TAG, "[CollectActionSetting()] Failed to build CollectActionSetting", e);
		}
	}

	public JSONObject getJsonObject() {
		// Returns the whole action object passed in, not its "collect" child.
		return this.json;
	}

}
