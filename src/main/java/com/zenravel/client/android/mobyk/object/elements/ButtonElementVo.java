/*
 * Wraps a button element's JSON, reports the type BUTTON, and reads from the object stored under
 * typeName whether the button's title text is shown.
 */
package com.zenravel.client.android.mobyk.object.elements;

import android.util.Log;

import com.zenravel.client.android.mobyk.enums.ElementType;
import com.zenravel.client.android.mobyk.exception.MobyKException;

import org.json.JSONException;
import org.json.JSONObject;

public class ButtonElementVo extends ElementVo {

    private static final String TAG = "ButtonElementVo";

    public ButtonElementVo(JSONObject json) throws MobyKException {
        super(json);
    }

    @Override
    public ElementType getType() {
        return ElementType.BUTTON;
    }

    /**
     * Returns true only when textEnabled is true. A missing typeName object, a missing key or a
     * non-boolean value is logged and gives false.
     */
    public boolean titleIsEnabled() {
        try {
            boolean isVisible =  elementJSON.getJSONObject(typeName).getBoolean("textEnabled");
            if (isVisible) {
                return elementJSON.getJSONObject(typeName).getBoolean("textEnabled");
            }
        } catch (JSONException e) {
            Log.e(TAG, "[titleIsEnabled] failed to get textEnabled", e);
        }
        return false;
    }
}
