/*
 * Models a discount that can be built either from a generic map or from an org.json object, and
 * then serves its values through getters and through getContentByFieldId. That lookup compares a
 * numeric field id with ids that ParserHelper resolves from settings keys, and hands grouped keys
 * to the nested labels, offer, dates and usage objects. The map constructor throws FMException
 * when "id" is absent, while the JSON constructor only logs each missing key. A static helper
 * sorts a list of discounts and indexes it by uid, and toJSONObject writes back a subset of the
 * fields.
 */
package com.zenravel.old_foodmarket.foodmarket.model;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.utils.ParserHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Discount extends AbstractEntity {

    /**
     * Log tag for the missing-key messages and is used only by the JSON constructor.
     */
    final private static String TAG = Discount.class.getName();

    // discount_id
    @SerializedName("id")
    private String mId;
    private static int mFieldId;

    // discount_label
    @SerializedName("label")
    private String mLabel;
    private static int mFieldLabel;

    @SerializedName("labels")
    private DiscountLabels mLabels;
    private static int mFieldLabels;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("conditions")
    private String mConditions;

    // discount_private
    @SerializedName("private")
    private boolean mPrivate;
    private static int mFieldPrivate;

    // discount_price_formatted
    @SerializedName("offer")
    private Offer mOffer;
    private static int mFieldOffer;

    // discount_coupons
    @SerializedName("coupons")
    private ArrayList<String> mCoupons;
    private static int mFieldCoupons;

    @SerializedName("dates")
    private DiscountDateInterval mDiscountDateInterval;

    @SerializedName("usage")
    private DiscountUsage mUsage;

    // discount_activation_status
    @SerializedName("status")
    private boolean mActivationStatus;

    /** GETTERS **/
    public String getmId() {
        return mId;
    }

    public String getmLabel() {
        return mLabel;
    }

    public DiscountLabels getmLabels() {
        return mLabels;
    }

    public String getmDescription() {
        return mDescription;
    }

    public String getmConditions() {
        return mConditions;
    }

    public boolean ismPrivate() {
        return mPrivate;
    }

    public Offer getmOffer() {
        return mOffer;
    }

    public ArrayList<String> getmCoupons() {
        return mCoupons;
    }

    public DiscountDateInterval getmDiscountDateInterval() {
        return mDiscountDateInterval;
    }

    public DiscountUsage getmUsage() {
        return mUsage;
    }

    public boolean ismActivationStatus() {
        return mActivationStatus;
    }

    /**
     * Only "id" is mandatory, and any other absent key leaves its field null or false. Each value
     * must already have the cast type (String, Boolean, nested HashMap or List), otherwise a
     * ClassCastException escapes instead of FMException.
     */
    public Discount(HashMap<String, Object> hashMap) throws FMException {
        if(!hashMap.containsKey("id"))
            throw new FMException();

        this.mId = (String) hashMap.get("id");
        if(hashMap.containsKey("label"))
            this.mLabel = (String) hashMap.get("label");
        if(hashMap.containsKey("description"))
            this.mDescription = (String) hashMap.get("description");
        if(hashMap.containsKey("conditions"))
            this.mConditions = (String) hashMap.get("conditions");
        if(hashMap.containsKey("private"))
            this.mPrivate = (boolean) hashMap.get("private");
        if(hashMap.containsKey("offer"))
            this.mOffer = new Offer((HashMap<String, Object>) hashMap.get("offer"));
        if(hashMap.containsKey("labels"))
            this.mLabels = new DiscountLabels((HashMap<String, Object>) hashMap.get("labels"));
        if(hashMap.containsKey("dates"))
            this.mDiscountDateInterval = new DiscountDateInterval((HashMap<String, Object>) hashMap.get("dates"));
        if(hashMap.containsKey("usage"))
            this.mUsage = new DiscountUsage((HashMap<String, Object>) hashMap.get("usage"));
        if(hashMap.containsKey("status"))
            this.mActivationStatus = (boolean) hashMap.get("status");
        // The list exists only when the key is present, otherwise mCoupons stays null, and
        // getContentByFieldId returns that null as is.
        if(hashMap.containsKey("coupons")) {
            this.mCoupons = new ArrayList<String>();
            // String.valueOf turns every element into text, for example the number 42 becomes "42"
            // and a null element becomes "null".
            for (Object coupon : (List<?>) hashMap.get("coupons"))
                this.mCoupons.add(String.valueOf(coupon));
        }

    }

    /**
     * One try block covers every key, so the first JSONException, such as "offer" holding a
     * string, stops parsing. Every field read after it, for example "status", which comes last,
     * keeps its default, and the object is still returned partly filled.
     */
    public Discount(JSONObject jsonObject) {
        try {
            if (jsonObject.has("id"))
                this.mId = String.valueOf(jsonObject.getString("id"));
            else
                Log.e(TAG, "JSONObject doesn't contains 'id' ...");

            if (jsonObject.has("label"))
                this.mLabel = String.valueOf(jsonObject.getString("label"));
            else
                Log.e(TAG, "JSONObject doesn't contains 'label' ...");

            if (jsonObject.has("description"))
                this.mDescription = String.valueOf(jsonObject.getString("description"));
            else
                Log.e(TAG, "JSONObject doesn't contains 'description' ...");

            if (jsonObject.has("conditions"))
                this.mConditions = jsonObject.getString("conditions");
            else
                Log.e(TAG, "JSONObject doesn't contains 'conditions' ...");

            if (jsonObject.has("private"))
                this.mPrivate = jsonObject.getBoolean("private");
            else
                Log.e(TAG, "JSONObject doesn't contains 'private' ...");

            if (jsonObject.has("offer")) {
                JSONObject offerJSONObject = jsonObject.getJSONObject("offer");
                this.mOffer = new Offer(offerJSONObject);
            } else
                Log.e(TAG, "JSONObject doesn't contains 'offer' ...");

            if (jsonObject.has("labels")) {
                JSONObject userJSONObject = jsonObject.getJSONObject("labels");
                this.mLabels = new DiscountLabels(userJSONObject);
            } else
                Log.e(TAG, "JSONObject doesn't contains 'labels' ...");

            if(jsonObject.has("dates")){
                JSONObject userJSONObject = jsonObject.getJSONObject("dates");
                this.mDiscountDateInterval = new DiscountDateInterval(userJSONObject);
            }else
                Log.e(TAG, "JSONObject doesn't contains 'dates' ...");

            if(jsonObject.has("usage")) {
                JSONObject userJSONObject = jsonObject.getJSONObject("usage");
                this.mUsage = new DiscountUsage(userJSONObject);
            } else
                Log.e(TAG, "JSONObject doesn't contains 'usage' ...");

            if(jsonObject.has("coupons")) {
                JSONArray couponsJSONArray = jsonObject.getJSONArray("coupons");
                if (this.mCoupons == null)
                    this.mCoupons = new ArrayList<String>();
                for (int index = 0; index < couponsJSONArray.length(); index++) {
                    this.mCoupons.add(couponsJSONArray.getString(index));
                }
            } else
                Log.e(TAG, "JSONObject doesn't contains 'coupons' ...");

            if (jsonObject.has("status"))
                this.mActivationStatus = jsonObject.getBoolean("status");
            else
                Log.e(TAG, "JSONObject doesn't contains 'status' ...");


        } catch (JSONException e) {
            // The exception is only printed and not rethrown, so callers can receive a Discount
            // whose mId is null.
            e.printStackTrace();
        }
    }

    /**
     * Sorts the caller's list in place by its natural order, then numbers the entries 0, 1, 2… and
     * maps "discount_" plus uid to each one. For example, sorted ids "a" and "b" give "discount_a"
     * with sort number 0 and "discount_b" with 1. A duplicate id overwrites the earlier map entry
     * even though both entries got numbers, and a null list yields an empty map.
     */
    public static HashMap<String, Discount> generateMobyKDictFromArray(List<Discount> list) {

        HashMap<String, Discount> mobyDict = new HashMap<String, Discount>();

        if (list != null) {

            // Sorting must come before numbering so that setSortNum records the sorted position
            // rather than the input order.
            Collections.sort(list);

            int count = 0;
            for (Discount discount : list) {
                String discountUid = "discount_" + discount.getUid();
                discount.setSortNum(count);
                mobyDict.put(discountUid, discount);
                count = count + 1;
            }
        }
        return mobyDict;
    }

    /**
     * Writes only offer, coupons, id, label, description, conditions, private and status, so
     * labels, dates and usage are lost. org.json's put with a null value removes the key, so a
     * null label or id is simply absent from the output.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObj = new JSONObject();
        try {
            if (this.mOffer != null)
                jsonObj.put("offer", this.mOffer.toJSONObject());
            // The list is stored as its toString text, a single string such as "[A, B]", not as a
            // JSONArray.
            if (this.mCoupons != null)
                jsonObj.put("coupons", this.mCoupons.toString());

            jsonObj.put("id", this.mId);
            jsonObj.put("label", this.mLabel);
            jsonObj.put("description", this.mDescription);

            jsonObj.put("conditions", this.mConditions);
            jsonObj.put("private", this.mPrivate);

            jsonObj.put("status", this.mActivationStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    @Override
    public String getUid() {
        // The id doubles as the uid that generateMobyKDictFromArray uses to build its map keys.
        return this.mId;
    }

    /**
     * Checks run in order and the first matching settings key wins. ParserHelper is queried again
     * on every call. Grouped keys are answered by the nested object, and boolean fields come back
     * boxed as Boolean.
     */
    @Override
    public Object getContentByFieldId(int fieldId) {

        if(ParserHelper.getFieldForSettings("discount_id") == fieldId)
            return this.mId;
        if(ParserHelper.getFieldForSettings("discount_label") == fieldId )
            return this.mLabel;
        if(ParserHelper.getFieldForSettings("discount_description") == fieldId ||
                ParserHelper.getFieldForSettings("discount_conditions") == fieldId ||
                ParserHelper.getFieldForSettings("discount_confirmation") == fieldId ||
                ParserHelper.getFieldForSettings("discount_action") == fieldId) {
            // When mLabels is null there is no early return, so the id falls through the later
            // checks and ends at the superclass lookup.
            if(this.mLabels != null)
                return this.mLabels.getContentByFieldId(fieldId);
        }
        if(ParserHelper.getFieldForSettings("discount_price_formatted") == fieldId) {
            // The same fall-through applies here: a null offer sends "discount_price_formatted" on
            // to super.getContentByFieldId.
            if(this.mOffer != null)
                return this.mOffer.getContentByFieldId(fieldId);
        }
        if(ParserHelper.getFieldForSettings("discount_private") == fieldId)
            return this.mPrivate;
        if(ParserHelper.getFieldForSettings("discount_coupons") == fieldId)
            return this.mCoupons;
        if(ParserHelper.getFieldForSettings("discount_start_date_string") == fieldId ||
                ParserHelper.getFieldForSettings("discount_end_date_string") == fieldId) {
            // Both date keys go to the interval object, which decides which one to return.
            if(this.mDiscountDateInterval != null)
                return this.mDiscountDateInterval.getContentByFieldId(fieldId);
        }
        if(ParserHelper.getFieldForSettings("discount_usage_per_person") == fieldId ||
                ParserHelper.getFieldForSettings("discount_usage_limit") == fieldId) {
            // Both usage keys go to mUsage, and a missing usage object falls through like the
            // other groups.
            if(this.mUsage != null)
                return this.mUsage.getContentByFieldId(fieldId);
        }
        if(ParserHelper.getFieldForSettings("discount_activation_status") == fieldId)
            return this.mActivationStatus;

        // Ids that match none of the discount keys are resolved by AbstractEntity.
        return super.getContentByFieldId(fieldId);
    }
}
