/*
 * Title, description and action text attached to a shipping type as its conditions. They are
 * filled either by Gson from the matching JSON keys or by the map constructor, which ShippingType
 * calls with its conditions entry.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IShippingTypeConditions;

import java.util.HashMap;

public class ShippingTypeConditions extends SimpleEntity implements IShippingTypeConditions {
    @SerializedName("title")
    private String mTitle;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("action")
    private String mAction;

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public void setTitle(String title) {
        this.mTitle = title;
    }

    @Override
    public String getDescription() {
        return mDescription;
    }

    @Override
    public void setDescription(String description) {
        this.mDescription = description;
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void setAction(String action) {
        this.mAction = action;
    }


    /**
     * Each key is optional and leaves its field null when absent. Present values are cast to
     * String, so a non-string value throws ClassCastException. A null map fails with
     * NullPointerException on the first containsKey.
     */
    public ShippingTypeConditions(HashMap<String,Object> conditionHashMap)
    {
        if(conditionHashMap.containsKey("title"))
        {
            mTitle = (String)conditionHashMap.get("title");
        }
        if(conditionHashMap.containsKey("description"))
        {
            mDescription = (String)conditionHashMap.get("description");
        }
        if(conditionHashMap.containsKey("action"))
        {
            mAction = (String)conditionHashMap.get("action");
        }
    }
}
