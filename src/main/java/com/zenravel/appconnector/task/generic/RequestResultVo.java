/*
 * Reads a JSON reply shaped as an object under "response" that holds a "status" and a "result".
 * Status 0 counts as success.
 */
package com.zenravel.appconnector.task.generic;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestResultVo {
	
	private static final String TAG = "RequestResultVo";

	JSONObject json;
	
	public RequestResultVo(JSONObject json) {
		this.json = json;
	}
	
	/**
	 * A missing "response" or "status" gives false, and so does a JSON error, which is also
	 * logged.
	 */
	public boolean isSuccess()
	{
		try {
			if (json.has("response") && json.getJSONObject("response").has("status")) {
				return json.getJSONObject("response").getInt("status") == 0;
			}
			return false;
		} catch (JSONException e) {
			Log.e(TAG, "[isSuccess] failed to get response status, json : " + json);
			return false;
		}
	}
	
	/**
	 * Returns null when "response" is absent. When "result" is missing inside it, the
	 * JSONException is logged and null is returned.
	 */
	public Object getResult() {
		Object result = null;
	
		try {
			if (json.has("response")) {
				result = json.getJSONObject("response").get("result");
			}
		} catch (JSONException e) {
			Log.e(TAG, "[getResult] failed to get response result, json : " + json);
		}
		
		return result;
	}
}
