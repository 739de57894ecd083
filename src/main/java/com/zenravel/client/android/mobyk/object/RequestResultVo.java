/*
 * Reads a JSON reply shaped as {"response": {"status": ..., "result": ...}}. isSuccess is true
 * only when status is present and equals 0. getResult returns the raw result value (object, array,
 * string or number), or null when "response" or "result" is absent or JSON null.
 */
package com.zenravel.client.android.mobyk.object;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestResultVo {

    private final static String TAG = "RequestResultVo";
    JSONObject json;

    public RequestResultVo(final JSONObject json) {
        this.json = json;
    }

    public boolean isSuccess() {
        boolean result = false;
        try {
            if (json.has("response") && json.getJSONObject("response").has("status")) {
                result = json.getJSONObject("response").getInt("status") == 0;
            }
        } catch (final JSONException e) {
            Log.e(TAG, "[isSuccess] Failed to get response result", e);
        }
        return result;
    }

    public Object getResult() {
        try {
            if (json.has("response") && (!json.getJSONObject("response").isNull("result"))) {
                return json.getJSONObject("response").get("result");
            }
        } catch (final JSONException e) {
            Log.e(TAG, "[getResult] Failed to get response result", e);
            Log.d(TAG, "[getResult] json: " + json);
        }
        return null;
    }

}
