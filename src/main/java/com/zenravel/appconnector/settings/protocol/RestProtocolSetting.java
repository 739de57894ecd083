/*
 * Reads REST call settings from the "rest" object nested in a protocol JSON. Each field has a
 * getter that logs and returns null when its key is absent, so callers must expect null rather
 * than an exception.
 */
package com.zenravel.appconnector.settings.protocol;

import android.util.Log;

import com.zenravel.connector.model.protocol.IRestProtocolSetting;

import org.json.JSONException;
import org.json.JSONObject;

public class RestProtocolSetting extends IRestProtocolSetting {

	private final static String TAG = "RestProtocolSetting";
	
	private JSONObject json;

	public RestProtocolSetting(JSONObject json) {
		try {
			// Only the nested "rest" object is kept; the outer JSON is not stored.
			this.json = json.getJSONObject("rest");
		} catch (JSONException e) {
			Log.e(TAG,	"[RestProtocolSetting()] Failed to build RestProtocolSetting",	e);
		}
	}

	@Override
	public String getMethod() {
		try {
			// getString throws JSONException for a missing key, and every getter here turns that
			// into a logged null instead of passing the error on.
			return this.json.getString("method");
		} catch (JSONException e) {
			Log.e(TAG, "[getMethod] Failed to get method", e);
		}
		return null;
	}

	@Override
	public String getContentType() {
		try {
			return this.json.getString("contentType");
		} catch (JSONException e) {
			Log.e(TAG, "[getContentType] Failed to get contentType", e);
		}
		return null;
	}

	@Override
	public String getDataType() {
		try {
			return this.json.getString("dataType");
		} catch (JSONException e) {
			Log.e(TAG, "[getDataType] Failed to get dataType", e);
		}
		return null;
	}

	@Override
	public String getSecurity() {
		try {
			return this.json.getString("security");
		} catch (JSONException e) {
			Log.e(TAG, "[getSecurity] Failed to get security", e);
		}
		return null;
	}

	@Override
	public String getUrl() {
		try {
			return this.json.getString("url");
		} catch (JSONException e) {
			Log.e(TAG, "[getUrl] Failed to get url", e);
		}
		return null;
	}
}
