/*
 * Builds one family from JSON, first unwrapping an optional "mobytFamily" envelope. It then
 * eagerly turns each "mobytFields" entry into a MobytFieldVo and "@attributes" into a
 * FamilyAttributesVo. The title is read from the JSON on demand, while the fields and attributes
 * are fixed once construction ends.
 */
package com.zenravel.appconnector.model.mobyt.family;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobytFamilyVo implements IFamily
{
    
    private static final String TAG = "MobytFamilyVo";
    
    private JSONObject json;
    private List<IEntityField> mobytFields = new ArrayList<IEntityField>();
    private IFamilyAttribute attributes;
    
    public MobytFamilyVo(JSONObject json)
    {
        super();
        try
        {
            // Accepts both {"mobytFamily": {...}} and the bare object. If the envelope value is
            // not an object, json stays null and init is skipped, which leaves an empty field list
            // and null attributes.
            if(json.has("mobytFamily"))
                this.json = json.getJSONObject("mobytFamily");
            else
                this.json = json;
            init();
        } catch (JSONException e)
        {
            Log.e(TAG, "[MobytFamilyVo()] Failed to construct mobytFamily, json: " + json, e);
        }
        
    }
    
    private void init()
    {
        if (json.has("mobytFields"))
        {
            try
            {
                JSONArray array = json.getJSONArray("mobytFields");
                for (int i = 0; i < array.length(); i++)
                {
                    // Each array entry must wrap its field under "mobytField". The first entry
                    // that does not ends the loop, but "@attributes" is still parsed afterwards.
                    mobytFields.add(new MobytFieldVo((array.getJSONObject(i).getJSONObject("mobytField"))));
                }
            } catch (JSONException e)
            {
                Log.e(TAG, "[init] Failed to get mobytFields, json: " + json, e);
            }
        }
        
        if (json.has("@attributes"))
            try
            {
                attributes = new FamilyAttributesVo(json.getJSONObject("@attributes"));
            } catch (JSONException e)
            {
                Log.e(TAG, "[init] Failed to get @attributes, json: " + json, e);
            }
    }
    
    public String getTitle()
    {
        if (json.has("title"))
            try
            {
                return json.getString("title");
            } catch (JSONException e)
            {
                Log.e(TAG, "[getTitle] Failed to get title, json: " + json, e);
            }
        // A missing title yields an empty string, not null.
        return "";
    }
    
    @Override
    public List<IEntityField> getMobytFields()
    {
        return mobytFields;
    }
    
    @Override
    public IFamilyAttribute getFamilyAttribute()
    {
        return attributes;
    }
    
}
