/*
 * Holds a discount's start and end dates as raw strings, filled from a HashMap or a JSONObject. It
 * returns them by field id for Discount.getContentByFieldId, which passes the two date ids here.
 * It has no uid of its own.
 */
package com.zenravel.old_foodmarket.foodmarket.model;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.zenravel.old_foodmarket.foodmarket.utils.ParserHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountDateInterval extends AbstractEntity {

    final private static String TAG = DiscountDateInterval.class.getName();

    @Override
    public String getUid() {
        return null;
    }

    // discount_start_date_string
    @SerializedName("start_date")
    private String mStartDateString;

    // discount_end_date_string
    @SerializedName("end_date")
    private String mEndDateString;

    /**
     * A missing key leaves its field null; a present value must be a String, or the cast throws
     * ClassCastException.
     */
    public DiscountDateInterval(HashMap<String, Object> hashMap){
        if(hashMap.containsKey("start_date"))
            this.mStartDateString = (String) hashMap.get("start_date");
        if(hashMap.containsKey("end_date"))
            this.mEndDateString = (String) hashMap.get("end_date");
    }

    /**
     * A missing key is only logged; if reading start_date throws JSONException, end_date is not
     * read either.
     */
    public DiscountDateInterval(JSONObject jsonObject){
        try {
            if(jsonObject.has("start_date"))
                this.mStartDateString = String.valueOf(jsonObject.getString("start_date"));
            else
                Log.e(TAG, "JSONObject doesn't contains 'start_date' ...");

            if(jsonObject.has("end_date"))
                this.mEndDateString = jsonObject.getString("end_date");
            else
                Log.e(TAG, "JSONObject doesn't contains 'end_date' ...");
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Any other id falls through to the base class and yields null.
     */
    @Override
    public Object getContentByFieldId(int fieldId) {

        if(ParserHelper.getFieldForSettings("discount_start_date_string") == fieldId)
            return this.mStartDateString;
        else if(ParserHelper.getFieldForSettings("discount_end_date_string") == fieldId)
            return this.mEndDateString;

        return super.getContentByFieldId(fieldId);
    }
}
