/*
 * Holds an offer made of a type string and a Price. It can be built from a HashMap, which needs
 * both keys and throws FMException otherwise, or from a JSONObject, which logs or swallows a
 * missing key and leaves that field null. The Gson SerializedName annotations map the same two
 * keys when Gson fills the fields. toJSONObject writes both values back, and getContentByFieldId
 * passes the discounted-price field on to the Price.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IOffer;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.utils.ParserHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Offer extends SimpleEntity implements IOffer {

    private static final String TAG = com.zenravel.old_foodmarket.foodmarket.model.Offer.class.getName();

    private static int mFieldType = 0;
    private static int mFieldPrice = 0;

    @SerializedName("type")
    private String mType;

    @SerializedName("price")
    private Price mPrice;

    /**
     * Needs both keys: "type" is cast to String and "price" must hold a HashMap for the Price
     * constructor. A missing "type" throws before the price is read.
     */
    public Offer(HashMap<String, Object> hashMap) throws FMException {
        if (hashMap.containsKey("type")){
            mType = (String) hashMap.get("type");
        }else{
            throw new FMException();
        }
        if (hashMap.containsKey("price")){
            mPrice = new Price((HashMap)hashMap.get("price"));
        }else{
            throw new FMException();
        }
    }

    /**
     * "type" is read as an int and stored as its decimal string, e.g. 2 becomes "2". A missing
     * "type" is only logged. A missing "price" throws a JSONException that is caught below, so the
     * object is still built with mPrice left null.
     */
    public Offer(JSONObject json) {
        try {
            if (json.has("type"))
                mType = String.valueOf(json.getInt("type"));
            else
                Log.e(TAG, "JSONObject doesn't contains 'type' ...");
            if (json.has("price")) {
                JSONObject priceJSON = json.getJSONObject("price");
                mPrice = new Price(priceJSON);
            }
            else
                throw new JSONException("JSONObject doesn't contains 'price' ...");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getType() {
        return mType;
    }

    @Override
    public void setType(String mType) {
        this.mType = mType;
    }

    @Override
    public Price getPrice() {
        return mPrice;
    }

    @Override
    public void setPrice(Price mPrice) {
        this.mPrice = mPrice;
    }


    @Override
    public String getUid() {
        return null;
    }

    public JSONObject toJSONObject() {
        JSONObject offer = new JSONObject();

        try {
            offer.put("type", mType);

            // With org.json, putting a null value removes the key, so a missing price or type
            // leaves that key out of the result.
            offer.put("price", mPrice != null ? mPrice.toJSONObject() : null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return offer;
    }


    @Override
    public Object getContentByFieldId(int fieldId) {
        // The field id for "discount_price_formatted" is looked up on every call. It goes to the
        // Price only when the ids match and a price exists. Otherwise the superclass answers.
        int fieldCode = ParserHelper.getFieldForSettings("discount_price_formatted");
        if (fieldCode == fieldId){
            if (mPrice != null)
                return mPrice.getContentByFieldId(fieldId);
        }
        return super.getContentByFieldId(fieldId);
    }


}
