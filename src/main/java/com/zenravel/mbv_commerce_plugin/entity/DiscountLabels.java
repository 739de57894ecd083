/*
 * Holds four display texts for a discount: description, conditions, confirmation and action, read
 * from a map or an org.json object. Discount forwards the four matching field ids to
 * getContentByFieldId here, so these texts, not Discount's own description and conditions, answer
 * those lookups. The JSON constructor reads the keys in a different order from the field
 * declarations, which matters only when a value fails to parse.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IDiscountLabels;
import com.zenravel.old_foodmarket.foodmarket.utils.ParserHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountLabels extends SimpleEntity implements IDiscountLabels {

    private static final String TAG = com.zenravel.old_foodmarket.foodmarket.model.DiscountLabels.class.getName();


    private static int mFieldDescrption;
    private static int mFieldConditions;
    private static int mFieldConfirmation;
    private static int mFieldAction;


    @SerializedName("description")
    private String mDescription;
    @SerializedName("conditions")
    private String mConditions;
    @SerializedName("confirmation")
    private String mConfirmation;
    @SerializedName("action")
    private String mAction;


    /**
     * Each key is optional, and an absent one leaves its text null. Values must be Strings or
     * null, otherwise the cast throws ClassCastException.
     */
    public DiscountLabels(HashMap<String, Object> map) {
        if(map.containsKey("description")) {
            mDescription = (String) map.get("description");
        }
        if(map.containsKey("conditions")) {
            mConditions = (String) map.get("conditions");
        }
        if(map.containsKey("confirmation")) {
            mConfirmation = (String) map.get("confirmation");
        }
        if(map.containsKey("action")) {
            mAction = (String) map.get("action");
        }
    }



    /**
     * Keys are read in the order description, conditions, action, confirmation. A JSONException on
     * one of them is printed and stops the rest, so a bad action value also leaves confirmation
     * null. Missing keys are only logged.
     */
    public DiscountLabels(JSONObject jsonObject)  {
        try {
            if (jsonObject.has("description"))
                mDescription = String.valueOf(jsonObject.getString("description"));
            else
                Log.e(TAG, "JSONObject doesn't contains 'description' ...");
            if (jsonObject.has("conditions"))
                mConditions = jsonObject.getString("conditions");
            else
                Log.e(TAG, "JSONObject doesn't contains 'conditions' ...");
            if (jsonObject.has("action"))
                mAction = String.valueOf(jsonObject.getString("action"));
            else
                Log.e(TAG, "JSONObject doesn't contains 'action' ...");
            if (jsonObject.has("confirmation"))
                mConfirmation = String.valueOf(jsonObject.getString("confirmation"));
            else
                Log.e(TAG, "JSONObject doesn't contains 'confirmation' ...");
        } catch (JSONException e) {
            e.printStackTrace();
        }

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
    public String getConditions() {
        return mConditions;
    }
    @Override
    public void setConditions(String conditions) {
        this.mConditions = conditions;
    }
    @Override
    public String getConfirmation() {
        return mConfirmation;
    }
    @Override
    public void setConfirmation(String confirmation) {
        this.mConfirmation = confirmation;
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
     * Maps each of the four settings field ids to its text; any field id that matches none of them
     * goes to the superclass.
     */
    @Override
    public Object getContentByFieldId(int pField) {

        if(ParserHelper.getFieldForSettings("discount_description")==pField){
            return mDescription;
        }

        else if(ParserHelper.getFieldForSettings("discount_conditions")==pField){
            return mConditions;
        }

        else if(ParserHelper.getFieldForSettings("discount_confirmation")==pField){
            return mConfirmation;
        }

        else if(ParserHelper.getFieldForSettings("discount_action")==pField){
            return mAction;
        }

        return super.getContentByFieldId(pField);
    }
    /**
     * There is no id field here, so this always returns null.
     */
    @Override
    public String getUid() {
        return null;
    }

}
