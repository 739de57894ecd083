/*
 * Holds a discount's usage limits, a per-person count and an overall limit, and returns them by
 * field id for Discount. Both are plain ints, so an absent value reads as 0 and cannot be told
 * apart from a real zero.
 */
package com.zenravel.old_foodmarket.foodmarket.model;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.zenravel.old_foodmarket.foodmarket.utils.ParserHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class DiscountUsage extends AbstractEntity{
     final static private String TAG = DiscountUsage.class.getName();

    // discount_usage_per_person
     @SerializedName("per_person")
     private int mPerPerson;
     private static int mFieldPerPerson;

    // discount_usage_limit
     @SerializedName("limit")
     private int mLimit;
     private static int mFieldLimit;

     @Override
     public String getUid() {
         return null;
     }

     /**
      * The (int) cast needs an Integer value: a number stored as a Long or Double throws
      * ClassCastException, and a key mapped to null fails on unboxing.
      */
     public DiscountUsage(HashMap<String, Object> hashMap){
         if(hashMap.containsKey("per_person"))
             this.mPerPerson = (int) hashMap.get("per_person");
         if(hashMap.containsKey("limit"))
             this.mLimit = (int) hashMap.get("limit");
     }

     public DiscountUsage(JSONObject jsonObject){
         try {
             if(jsonObject.has("per_person"))
                 this.mPerPerson = jsonObject.getInt("per_person");
             else
                 Log.e(TAG, "JSONObject doesn't contains 'per_person' ...");

             if(jsonObject.has("limit"))
                 this.mLimit = jsonObject.getInt("limit");
             else
                 Log.e(TAG, "JSONObject doesn't contains 'limit' ...");
         }catch(JSONException e){
             e.printStackTrace();
         }
     }

     /**
      * Values come back as boxed Integers; the limit id is tested before the per-person id, and
      * any other id gives null.
      */
     @Override
     public Object getContentByFieldId(int fieldId) {

         if(ParserHelper.getFieldForSettings("discount_usage_limit") == fieldId)
             return this.mLimit;
         else if(ParserHelper.getFieldForSettings("discount_usage_per_person") == fieldId)
             return this.mPerPerson;

         return super.getContentByFieldId(fieldId);
     }
 }
