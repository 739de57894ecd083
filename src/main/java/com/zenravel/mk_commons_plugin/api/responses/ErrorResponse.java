/*
 * Holds the four text fields of an API error body, filled from a JSONObject or by Gson through the
 * matching SerializedName keys, and writes them back out under the same keys.
 */
package com.zenravel.mk_commons_plugin.api.responses;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorResponse {

	@SerializedName("error")
    private String mError;

	@SerializedName("message")
    private String mMessage;

	@SerializedName("error_description")
    private String mErrorDescription;

	@SerializedName("hint")
    private String mHint;

	public ErrorResponse(JSONObject jsonObject){
		// A null object leaves every field null; otherwise optString stores an empty string for
		// each absent key.
		if(jsonObject == null) return;

		mError = jsonObject.optString("error");
		mMessage = jsonObject.optString("message");
		mErrorDescription = jsonObject.optString("error_description");
		mHint = jsonObject.optString("hint");
	}

	public String getmErrorDescription() {
		return mErrorDescription;
	}

	public String getError() {
		return mError;
	}

	public String getMessage() {
		return mMessage;
	}

	public String getmHint() {
		return mHint;
	}

	public JSONObject toJsonObject (){
		JSONObject jsonObject = new JSONObject();

		// org.json drops a key whose value is null, so fields left null by a null input are
		// omitted from the output.
		try {
			jsonObject.put("error",mError);
			jsonObject.put("message",mMessage);
			jsonObject.put("error_description",mErrorDescription);
			jsonObject.put("hint",mHint);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject;
	}
}
