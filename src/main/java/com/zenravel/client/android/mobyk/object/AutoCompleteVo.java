/*
 * Reads the "enabled", "famId" and "fieldId" keys of a JSON object into read-only fields. A
 * missing or mistyped key is logged and stops parsing, so that key and the ones after it keep
 * false or zero.
 */
package com.zenravel.client.android.mobyk.object;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoCompleteVo {
    private static final String TAG = "AutoCompleteVo";
    private boolean enabled;
    private int famId;
    private int fieldId;

    public AutoCompleteVo(final JSONObject json) {
        try {
            enabled = json.getBoolean("enabled");
            famId = json.getInt("famId");
            fieldId = json.getInt("fieldId");
        } catch (JSONException e) {
            Log.e(TAG, "[AutoCompleteVo()] Failed to build AutoCompleteVo", e);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getFamId() {
        return famId;
    }

    public int getFieldId() {
        return fieldId;
    }

}
