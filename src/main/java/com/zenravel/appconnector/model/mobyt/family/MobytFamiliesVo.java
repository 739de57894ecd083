/*
 * Parses the "mobytFamilies" array of the given JSON once, at construction, into a list of
 * MobytFamilyVo. The getter returns that same list.
 */
package com.zenravel.appconnector.model.mobyt.family;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * POJO representing a list of {@link MobytFamilyVo}
 */
public class MobytFamiliesVo
{
    private static final String TAG = "MobytFamiliesVo";
    
    private JSONObject json;
    private List<MobytFamilyVo> families = new ArrayList<MobytFamilyVo>();
    
    public MobytFamiliesVo(JSONObject json)
    {
        super();
        this.json = json;
        // init reads the json field, so it must run after the assignment above.
        init();
    }
    
    private void init()
    {
        if (json.has("mobytFamilies"))
            try
            {
                JSONArray array = json.getJSONArray("mobytFamilies");
                // A bad element ends the loop: families parsed before it are kept and the rest are
                // dropped.
                for (int i = 0; i < array.length(); i++)
                {
                    families.add(new MobytFamilyVo(array.getJSONObject(i)));
                }
                
            } catch (JSONException e)
            {
                Log.e(TAG, "[init] Failed to get mobytFamilies, json: " + json, e);
            }
    }

    public List<MobytFamilyVo> getMobytFamilies() {
        return families;
    }
    
}
