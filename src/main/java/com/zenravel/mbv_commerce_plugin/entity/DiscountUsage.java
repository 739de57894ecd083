/*
 * Holds a discount's usage caps, a total limit and a per-person amount, both as Double. They are
 * filled from a pre-parsed map, from an org.json object, or by Gson through the serialized names.
 * getContentByFieldId lets the generic entity layer read either value by a numeric field id,
 * resolved from settings keys at call time, and passes every other id to SimpleEntity.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IDiscountUsage;
import com.zenravel.old_foodmarket.foodmarket.utils.ParserHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountUsage extends SimpleEntity implements IDiscountUsage {

    @SerializedName("per_person")
    private Double mPerperson;
    @SerializedName("limit")
    private Double mLimit;

    private static final String TAG = DiscountUsage.class.getName();
    private static int mFieldLimit;
    private static int mFieldPerPerson;

    public Double getLimit() {
        return mLimit;
    }

    public void setLimit(Double mLimit) {
        this.mLimit = mLimit;
    }

    public Double getPerperson() {
        return mPerperson;
    }

    public void setPerperson(Double mPerperson) {
        this.mPerperson = mPerperson;
    }

    /**
     * Any value present under either key must already be a Double; an Integer or a String makes
     * the cast throw ClassCastException. Absent keys leave the field null.
     */
    public DiscountUsage(HashMap<String, Object> map) {
        if (map.containsKey("per_person")) {
            mPerperson = (Double) map.get("per_person");
        }
        if (map.containsKey("limit")) {
            mLimit = (Double) map.get("limit");
        }
    }

    /**
     * A missing key is logged and leaves its field null instead of failing. A JSONException, for
     * example from a non-numeric per_person, is caught after the fact, so limit is then never read
     * and stays null.
     */
    public DiscountUsage(JSONObject mJsonObject) {
        try {
            if (!mJsonObject.has("per_person")) {
                Log.e(TAG, "JSONObject doesn't contains 'per_person' ...");
            } else {
                mPerperson = mJsonObject.getDouble("per_person");
            }
            if (!mJsonObject.has("limit")) {
                Log.e(TAG, "JSONObject doesn't contains 'limit' ...");
            } else {
                mLimit = mJsonObject.getDouble("limit");
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }


    @Override
    public String getUid() {
        // Returns null, so this entity exposes no uid.
        return null;
    }


    @Override
    public Object getContentByFieldId(int fieldId) {
        // Field ids are looked up by settings key on every call, so a changed settings mapping
        // takes effect on the next read.
        if (ParserHelper.getFieldForSettings("discount_usage_limit") == fieldId) {
            return mLimit;
        } else if (ParserHelper.getFieldForSettings("discount_usage_per_person") == fieldId) {
            return mPerperson;
        }
        return super.getContentByFieldId(fieldId);
    }
}
