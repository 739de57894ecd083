/*
 * Holds the four text labels of a discount (description, conditions, confirmation and action),
 * read from a HashMap or a JSONObject. Discount forwards the matching field ids here, and
 * getContentByFieldId returns the label whose settings id equals the requested one. It has no uid.
 */
package com.zenravel.old_foodmarket.foodmarket.model;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.zenravel.old_foodmarket.foodmarket.utils.ParserHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountLabels extends AbstractEntity {

    final private static String TAG = DiscountLabels.class.getName();

    @Override
    public String getUid() {
        return null;
    }

    // discount_description
    @SerializedName("description")
    private String mDescription;
    private static int mFieldDescrption;

    // discount_conditions
    @SerializedName("conditions")
    private String mConditions;
    private static int mFieldConditions;

    // discount_confirmation
    @SerializedName("confirmation")
    private String mConfirmation;
    private static int mFieldConfirmation;

    // discount_action
    @SerializedName("action")
    private String mAction;
    private static int mFieldAction;

    /**
     * Each key is optional and its field stays null when absent; a present value is cast to
     * String, so any other type throws ClassCastException.
     */
    public DiscountLabels(HashMap<String, Object> hashMap) {
        if (hashMap.containsKey("description"))
            this.mDescription = (String) hashMap.get("description");
        if (hashMap.containsKey("conditions"))
            this.mConditions = (String) hashMap.get("conditions");
        if (hashMap.containsKey("confirmation"))
            this.mConfirmation = (String) hashMap.get("confirmation");
        if (hashMap.containsKey("action"))
            this.mAction = (String) hashMap.get("action");
    }

    /**
     * Keys are read in the order description, conditions, action, confirmation inside one try
     * block. A JSONException on one key stops the rest, so a failure on action also leaves
     * confirmation null. Missing keys are logged at error level.
     */
    public DiscountLabels(JSONObject jsonObject) {
        try {
            if (jsonObject.has("description"))
                this.mDescription = String.valueOf(jsonObject.getString("description"));
            else
                Log.e(TAG, "JSONObject doesn't contains 'description' ...");

            if (jsonObject.has("conditions"))
                this.mConditions = jsonObject.getString("conditions");
            else
                Log.e(TAG, "JSONObject doesn't contains 'conditions' ...");

            if (jsonObject.has("action"))
                this.mAction = String.valueOf(jsonObject.getString("action"));
            else
                Log.e(TAG, "JSONObject doesn't contains 'action' ...");

            if (jsonObject.has("confirmation"))
                this.mConfirmation = String.valueOf(jsonObject.getString("confirmation"));
            else
                Log.e(TAG, "JSONObject doesn't contains 'confirmation' ...");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The else-if chain stops at the first settings id equal to fieldId, so if two keys resolve to
     * the same id, the earlier label is returned; unmatched ids get null from the base class.
     */
    @Override
    public Object getContentByFieldId(int fieldId) {

        if(ParserHelper.getFieldForSettings("discount_description") == fieldId)
            return this.mDescription;
        else if(ParserHelper.getFieldForSettings("discount_conditions") == fieldId)
            return this.mConditions;
        else if(ParserHelper.getFieldForSettings("discount_confirmation") == fieldId)
            return this.mConfirmation;
        else if(ParserHelper.getFieldForSettings("discount_action") == fieldId)
            return this.mAction;

        return super.getContentByFieldId(fieldId);
    }
}
