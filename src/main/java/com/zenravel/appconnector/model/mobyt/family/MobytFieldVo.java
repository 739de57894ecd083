/*
 * Wraps one field's JSON, parsing "@attributes" into a FieldAttributesVo at construction. Text and
 * the extras value are read on each call. Missing data yields empty strings or null attributes.
 */
package com.zenravel.appconnector.model.mobyt.family;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class MobytFieldVo implements IEntityField
{
    
    private static final String TAG = "MobytFieldVo";
    
    private JSONObject json;
    private FieldAttributesVo attributes;
    
    public MobytFieldVo(JSONObject json)
    {
        super();
        this.json = json;
        init();
    }
    
    private void init()
    {
        if (json.has("@attributes"))
        {
            try
            {
                // attributes stays null when "@attributes" is absent or not an object, so callers
                // of getAttributes must check for null.
                attributes = new FieldAttributesVo(json.getJSONObject("@attributes"));
            } catch (JSONException e)
            {
                Log.e(TAG, "[init] Failed to get @attributes, json: " + json, e);
            }
        }
    }
    
    public String getText()
    {
        if(json.has("text"))
            try
            {
                return json.getString("text");
            } catch (JSONException e)
            {
                Log.e(TAG, "[getText] Failed to get text, json: " + json, e);
            }
        return "";
    }
    
    public String getExtraValue()
    {
        if (json.has("extras"))
            try
            {
                // Reads the nested extras.value. If extras exists but is not an object or lacks
                // "value", the failure is logged and an empty string is returned.
                return json.getJSONObject("extras").getString("value");
            } catch (JSONException e)
            {
                Log.e(TAG, "[getExtraValue] Failed to get extras value, json: " + json, e);
            }
        return "";
    }

    @Override
    public FieldAttributesVo getAttributes()
    {
        return attributes;
    }
    
}
