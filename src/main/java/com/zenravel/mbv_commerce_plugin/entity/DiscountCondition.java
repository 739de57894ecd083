/*
 * Holds one inline discount condition, a name plus a minimum amount as a Price, built from either
 * a parsed map or an org.json object as each entry of a discount's inline_conditions is read.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IDiscountCondition;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountCondition extends SimpleEntity implements IDiscountCondition {


    private static final String TAG = DiscountCondition.class.getName();



    @SerializedName("condition_name")
    private String mConditionname;
    @SerializedName("min_amount")
    private Price mMinamount;



    @Override
    public String getConditionname() {
        return mConditionname;
    }
    @Override
    public void setConditionname(String partnername) {
        this.mConditionname = partnername;
    }
    @Override
    public Price getMinamount() {
        return mMinamount;
    }
    @Override
    public void setMinamount(Price minamount) {
        this.mMinamount = minamount;
    }

    /**
     * A failing Price construction is only printed, leaving mMinamount null while the condition
     * name is still kept. min_amount must hold a HashMap, or the cast throws ClassCastException.
     */
    public DiscountCondition(HashMap<String, Object> map){

        if(map.containsKey("condition_name")) {
            mConditionname = (String) map.get("condition_name");
        }

        if(map.containsKey("min_amount")) {
            try {
                mMinamount = new Price((HashMap<String, Object>) map.get("min_amount"));
            } catch (FMException e) {
                e.printStackTrace();
            }
        }
    }




    public DiscountCondition(JSONObject jsonObject)  {
        try {
            if (jsonObject.has("condition_name"))
                mConditionname = String.valueOf(jsonObject.getString("condition_name"));
            else
                Log.e(TAG, "JSONObject doesn't contains 'condition_name' ...");
            // optJSONObject yields null rather than throwing when min_amount is not a JSON object,
            // so that case passes null to the Price constructor instead of reaching the catch.
            if (jsonObject.has("min_amount"))
                mMinamount = new Price(jsonObject.optJSONObject("min_amount"));
            else
                Log.e(TAG, "JSONObject doesn't contains 'min_amount' ...");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
