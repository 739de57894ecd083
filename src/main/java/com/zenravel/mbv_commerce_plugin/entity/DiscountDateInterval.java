/*
 * Holds a discount's start and end dates as the raw strings received, without parsing them, built
 * from a map or an org.json object. Discount forwards the two date-string field ids to
 * getContentByFieldId here.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IDiscountDateInterval;
import com.zenravel.old_foodmarket.foodmarket.utils.ParserHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountDateInterval extends SimpleEntity implements IDiscountDateInterval {

    private static final String TAG = com.zenravel.old_foodmarket.foodmarket.model.DiscountDateInterval.class.getName();



    @SerializedName("start_date")
    private String mStartdate;
    @SerializedName("end_date")
    private String mEnddate;



    /**
     * An absent key leaves its date null; a value that is not a String throws ClassCastException.
     */
    public DiscountDateInterval(HashMap<String, Object> map) {

        if (map.containsKey("start_date")) {
            mStartdate = (String) map.get("start_date");
        }

        if (map.containsKey("end_date")) {
            mEnddate = (String) map.get("end_date");
        }

    }

    /**
     * Missing keys are only logged; a JSONException while reading start_date skips reading
     * end_date, leaving it null.
     */
    public DiscountDateInterval(JSONObject jsonObject) {
        try {
            if (jsonObject.has("start_date"))
                mStartdate = String.valueOf(jsonObject.getString("start_date"));
            else
                Log.e(TAG, "JSONObject doesn't contains 'start_date' ...");

            if (jsonObject.has("end_date"))
                mEnddate = jsonObject.getString("end_date");
            else
                Log.e(TAG, "JSONObject doesn't contains 'end_date' ...");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getStartdate() {
        return mStartdate;
    }
    @Override
    public void setStartdate(String startdate) {
        this.mStartdate = startdate;
    }
    @Override
    public String getEnddate() {
        return mEnddate;
    }
    @Override
    public void setEnddate(String enddate) {
        this.mEnddate = enddate;
    }

    /**
     * Answers only the two date-string field ids and hands any other id to the superclass.
     */
    @Override
    public Object getContentByFieldId(int pField) {

        if(ParserHelper.getFieldForSettings("discount_start_date_string")==pField){
            return mStartdate;
        }

        else if(ParserHelper.getFieldForSettings("discount_end_date_string")==pField){
            return mEnddate;
        }
        return super.getContentByFieldId(pField);
    }
    /**
     * The interval has no id field of its own, so this always returns null.
     */
    @Override
    public String getUid() {
        return null;
    }

}
