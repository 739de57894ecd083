/*
 * Parses checkout state from JSON: start, status, a can_checkout flag, day, limit, today and an
 * array of Availability entries. toJsonObject writes the same fields back, each availability
 * serialized by its own toJsonObject. A nested PaymentOnSite type with an available flag and a
 * label is declared with Gson names and read through two null-safe getters.
 */
package com.zenravel.old_foodmarket.foodmarket.model.commons;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StateCheckout {
    @SerializedName("start")private String start;
    @SerializedName("status")private String status;
    @SerializedName("can_checkout")private boolean canCheckout;
    @SerializedName("day")private int day;
    @SerializedName("limit")private int limit;
    @SerializedName("today")private int today;
    @SerializedName("availabilities")private Availability[] availabilities;

    /**
     * Inner, non-static class. Its available flag is a boxed Boolean, so isAvailablePaymentOnSite
     * throws NullPointerException when that flag is null.
     */
    public class PaymentOnSite {
        @SerializedName("available")
        Boolean mPaymentOnSite;
        @SerializedName("label") String mLabelPaymentOnSite;

        public boolean isAvailablePaymentOnSite() {
            return mPaymentOnSite;
        }

        public String getLabel() {
            return mLabelPaymentOnSite;
        }
    }

    @SerializedName("payment_onsite") private PaymentOnSite mPaymentOnSite;

    /**
     * Returns false when mPaymentOnSite is null, which holds for objects built by the JSON
     * constructor, since that constructor never sets it.
     */
    public boolean isAvailablePaymentOnSite() {
        return mPaymentOnSite!=null ? mPaymentOnSite.isAvailablePaymentOnSite() : false;
    }

    public String getPaymentOnSiteLabel() {
        return mPaymentOnSite!=null ? mPaymentOnSite.getLabel() : null;
    }

    /**
     * Null input keeps every field at its default and availabilities null.
     */
    public StateCheckout(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        start = jsonObject.optString("start");
        status = jsonObject.optString("status");
        canCheckout = jsonObject.optBoolean("can_checkout");
        day = jsonObject.optInt("day");
        limit = jsonObject.optInt("limit");
        today = jsonObject.optInt("today");
        // An absent array leaves availabilities null, not empty. An entry that is not an object
        // gives a null JSONObject, which still yields an Availability with null label and value 0,
        // so the result always has as many entries as the input array.
        JSONArray jsonArray = jsonObject.optJSONArray("availabilities");
        if(jsonArray != null) {
            ArrayList<Availability> availabilitiesArray = new ArrayList<>();
            for (int i = 0 ; i < jsonArray.length() ; i ++) {
                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                availabilitiesArray.add(new Availability(jsonObject1));
            }
            // Passing a zero-length array lets toArray allocate one of the right size.
            availabilities = availabilitiesArray.toArray(new Availability[0]);
        }
    }


    public Availability[] getAvailabilities() {
        return availabilities;
    }

    public boolean isCanCheckout() {
        return canCheckout;
    }

    public int getDay() {
        return day;
    }

    public int getLimit() {
        return limit;
    }

    public String getStart() {
        return start;
    }

    public String getStatus() {
        return status;
    }

    public int getToday() {
        return today;
    }

    public JSONObject toJsonObject(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("can_checkout",canCheckout);
            jsonObject.put("day",day);
            jsonObject.put("limit",limit);
            // With org.json, putting a null value removes the key, so start and status are omitted
            // when they are null after null input.
            jsonObject.put("start",start);
            jsonObject.put("status",status);
            jsonObject.put("today",today);

            // Null or empty arrays omit the availabilities key entirely, so an empty parsed array
            // comes back as absent.
            if(availabilities != null && availabilities.length > 0) {
                JSONArray array = new JSONArray();
                for (Availability availability : availabilities) {
                    array.put(availability.toJsonObject());
                }
                jsonObject.put("availabilities",array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
