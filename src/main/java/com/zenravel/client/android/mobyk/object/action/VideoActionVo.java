/*
 * Video action that reads a required integer format from its JSON into the inherited format field.
 */
package com.zenravel.client.android.mobyk.object.action;

import com.zenravel.client.android.mobyk.exception.MobyKException;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoActionVo extends ActionVo {

    public VideoActionVo(JSONObject json) throws MobyKException {
        super(json);
        try {
            // getInt fails on a missing or non-numeric format, and that failure surfaces as
            // MobyKException.
            format = json.getInt("format");
        } catch (JSONException e) {
            throw new MobyKException(e.getMessage(), e);
        }
    }

}
