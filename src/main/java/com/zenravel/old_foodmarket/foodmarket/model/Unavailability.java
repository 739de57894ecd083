/*
 * Describes an unavailability period with start and end dates and a timezone name. It can be
 * filled from a map of parsed values, from a JSON object, or by Gson through the annotations. Both
 * constructors convert date strings with the commerce plugin's date helper, and fields whose key
 * is absent stay null.
 */
package com.zenravel.old_foodmarket.foodmarket.model;

import com.google.gson.annotations.SerializedName;
import com.zenravel.mbv_commerce_plugin.utils.DateUtils;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class Unavailability {

    @SerializedName("from")
    Date mFrom;

    @SerializedName("to")
    Date mTo;

    @SerializedName("timezone")
    String mTimezone;

    public Unavailability(HashMap<String, Object> map){
        if(map.containsKey("from")){
            this.mFrom = DateUtils.convertToDate((String)map.get("from"));
        }

        if(map.containsKey("to")){
            this.mTo = DateUtils.convertToDate((String)map.get("to"));
        }

        if(map.containsKey("timezone")){
            this.mTimezone = (String) map.get("timezone");
        }
    }

    public Unavailability(JSONObject json){
        // isNull is true both for an absent key and for a JSON null. Either case skips conversion
        // and leaves the field null, rather than passing the empty string that optString would
        // return.
        if(!json.isNull("from")){
            this.mFrom = DateUtils.convertToDate(json.optString("from"));
        }

        if(!json.isNull("to")){
            this.mTo = DateUtils.convertToDate(json.optString("to"));
        }

        if(!json.isNull("timezone")){
            this.mTimezone = json.optString("timezone");
        }
    }

    public Date getFrom() {
        return this.mFrom;
    }

    public void setFrom(Date mFrom) {
        this.mFrom = mFrom;
    }

    public Date getTo() {
        return this.mTo;
    }

    public void setTo(Date mTo) {
        this.mTo = mTo;
    }

    public String getTimezone() {
        return this.mTimezone;
    }

    public void setTimezone(String timezone) {
        this.mTimezone = timezone;
    }

}
