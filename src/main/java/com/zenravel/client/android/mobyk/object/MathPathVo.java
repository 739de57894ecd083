/*
 * Holds a path string and a negative flag, set by two constructors that differ only in argument
 * order, or from a JSON object's "value" and "negative" keys. The JSON constructor lets a missing
 * key escape as a JSONException.
 */
package com.zenravel.client.android.mobyk.object;

import org.json.JSONException;
import org.json.JSONObject;

public class MathPathVo {

    private boolean negative;
    private String path;

    public MathPathVo(final boolean negative, final String path) {
        this.negative = negative;
        this.path = path;
    }

    public MathPathVo(final JSONObject json) throws JSONException {
        negative = json.getBoolean("negative");
        path = json.getString("value");
    }

    public MathPathVo(final String path, final boolean negative) {
        this.path = path;
        this.negative = negative;
    }

    public boolean isNegative() {
        return negative;
    }

    public String getPath() {
        return path;
    }

}
