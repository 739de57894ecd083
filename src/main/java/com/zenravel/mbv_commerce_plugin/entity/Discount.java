/*
 * Holds one discount's data, filled either from a nested HashMap (which must carry an id) or from
 * a JSONObject (which logs each missing key and keeps going). Nested parts such as the offer,
 * labels, dates, usage and inline conditions are built by their own classes from the matching
 * sub-map or sub-object. Screens read values either through the IDiscount getters or through
 * getContentByFieldId, which maps numeric field ids to fields or to those nested parts.
 * generateMobyKDictFromArray sorts a list and keys each discount by its id, and toJSONObject
 * writes part of the state back out.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IDiscount;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.utils.ParserHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Discount extends SimpleEntity implements IDiscount {

    private static int mFieldId;
    private static int mFieldLabel;
    private static int mFieldLabels;
    private static int mFieldOffer;
    private static int mFieldCoupons;
    private static int mFieldPrivate;

    private static final String TAG = com.zenravel.old_foodmarket.foodmarket.model.Discount.class.getName();


    @SerializedName("id")
    private String mId;
    @SerializedName("label")
    private String mLabel;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("conditions")
    private String mConditions;
    @SerializedName("private")
    private boolean mPrivate;
    @SerializedName("offer")
    private Offer mOffer;
    @SerializedName("labels")
    private DiscountLabels mLabels;
    @SerializedName("dates")
    private DiscountDateInterval mDates;
    @SerializedName("usage")
    private DiscountUsage mUsage;
    @SerializedName("status")
    private boolean mStatus;
    @SerializedName("coupons")
    private ArrayList<String> mCoupons;
    /**
     * Has no SerializedName; it is derived from the first entry of mCoupons, or set directly
     * through setFirstCoupon.
     */
    private String mFirstCoupon;
    @SerializedName("inline_conditions")
    private List<DiscountCondition> mInlineConditions;
    @SerializedName("coupon_usable")
    private Boolean mCouponUsable;


    /**
     * Each key is read only when present, so absent keys leave fields null or false. Values are
     * cast straight to the expected types, so a value of another type throws ClassCastException. A
     * null stored under "private", "status" or "coupon_usable" throws NullPointerException when it
     * is unboxed.
     */
    public Discount(HashMap<String, Object> map) throws FMException {

        // The id is the only required key; without it the constructor throws FMException and no
        // Discount is built.
        if(map.containsKey("id")) {
            mId = (String) map.get("id");
        }else
            throw new FMException();

        if(map.containsKey("label")) {
            mLabel = (String) map.get("label");
        }
        if(map.containsKey("description")) {
            mDescription = (String) map.get("description");
        }
        if(map.containsKey("conditions")) {
            mConditions = (String) map.get("conditions");
        }
        if(map.containsKey("private")) {
            mPrivate = (boolean) map.get("private");
        }
        if(map.containsKey("offer")) {
            mOffer = new Offer((HashMap<String, Object>) map.get("offer"));
        }
        if(map.containsKey("labels")) {
            mLabels = new DiscountLabels((HashMap<String, Object>) map.get("labels"));
        }
        if(map.containsKey("dates")) {
            mDates = new DiscountDateInterval((HashMap<String, Object>) map.get("dates"));
        }
        if(map.containsKey("usage")) {
            mUsage = new DiscountUsage((HashMap<String, Object>) map.get("usage"));
        }
        if(map.containsKey("status")) {
            mStatus = (boolean) map.get("status");
        }
        if(map.containsKey("coupons")) {
            mCoupons = (ArrayList<String>) map.get("coupons");
            // A "coupons" key mapped to null still yields an empty list, so mCoupons is non-null
            // whenever the key exists.
            if(mCoupons == null){
                mCoupons = new ArrayList<>();
            }

            // mFirstCoupon stays null for an empty list; for ["A10","B20"] it becomes "A10".
            if(mCoupons.size() > 0){
                mFirstCoupon = mCoupons.get(0);
            }
        }


        if(map.containsKey("inline_conditions")){

            // Each element must be a map; each one becomes a DiscountCondition, kept in source
            // order.
            ArrayList<HashMap<String, Object>> mListMinamount = (ArrayList<HashMap<String, Object>>) map.get("inline_conditions");



            mInlineConditions = new ArrayList<>();
            // A key present with a null value still leaves an empty, non-null list, as with
            // coupons.
            if(mListMinamount != null) {
                for (HashMap<String, Object> filter : mListMinamount) {

                    DiscountCondition minamount = new DiscountCondition(filter);

                    mInlineConditions.add(minamount);
                }
            }
        }

        if(map.containsKey("coupon_usable")) {
            mCouponUsable = ((boolean) map.get("coupon_usable"));
        }
    }



    /**
     * Unlike the map constructor, a missing key (even "id") is only logged and the field keeps its
     * default. A JSONException from any getter ends parsing at that point: fields read so far are
     * kept, later keys are skipped, and the exception is only printed, so callers always get an
     * object back.
     */
    public Discount(JSONObject jsonObject)  {
        try {
            if (jsonObject.has("id"))
                mId = String.valueOf(jsonObject.getString("id"));
            else
                Log.e(TAG, "JSONObject doesn't contains 'id' ...");

            if (jsonObject.has("label"))
                mLabel = String.valueOf(jsonObject.getString("label"));
            else
                Log.e(TAG, "JSONObject doesn't contains 'label' ...");

            if (jsonObject.has("description"))
                mDescription = String.valueOf(jsonObject.getString("description"));
            else
                Log.e(TAG, "JSONObject doesn't contains 'description' ...");

            if (jsonObject.has("conditions"))
                mConditions = jsonObject.getString("conditions");
            else
                Log.e(TAG, "JSONObject doesn't contains 'conditions' ...");

            if (jsonObject.has("private"))
                mPrivate = jsonObject.getBoolean("private");
            else
                Log.e(TAG, "JSONObject doesn't contains 'private' ...");

            if (jsonObject.has("offer")) {
                JSONObject offer = jsonObject.getJSONObject("offer");
                this.mOffer = new Offer(offer);
            } else
                Log.e(TAG, "JSONObject doesn't contains 'offer' ...");

            if (jsonObject.has("labels")) {
                JSONObject labels = jsonObject.getJSONObject("labels");
                this.mLabels = new DiscountLabels(labels);
            } else
                Log.e(TAG, "JSONObject doesn't contains 'labels' ...");

            if (jsonObject.has("dates")) {
                JSONObject dates = jsonObject.getJSONObject("dates");
                this.mDates = new DiscountDateInterval(dates);
            } else
                Log.e(TAG, "JSONObject doesn't contains 'dates' ...");

            if (jsonObject.has("usage")) {
                JSONObject usage = jsonObject.getJSONObject("usage");
                this.mUsage = new DiscountUsage(usage);
            } else
                Log.e(TAG, "JSONObject doesn't contains 'usage' ...");

            // Coupon entries are appended in array order. An empty array gives an empty list and
            // leaves mFirstCoupon null.
            if (jsonObject.has("coupons")) {
                JSONArray coupons = jsonObject.getJSONArray("coupons");
                if(mCoupons == null)
                    mCoupons = new ArrayList<>();

                for(int i = 0; i < coupons.length(); ++i) {
                    mCoupons.add(coupons.getString(i));
                }

                if(mCoupons.size() > 0){
                    mFirstCoupon = mCoupons.get(0);
                }
            } else
                Log.e(TAG, "JSONObject doesn't contains 'coupons' ...");

            if (jsonObject.has("status"))
                mStatus = jsonObject.getBoolean("status");
            else
                Log.e(TAG, "JSONObject doesn't contains 'status' ...");

            if (jsonObject.has("coupon_usable"))
                mCouponUsable = jsonObject.getBoolean("coupon_usable");
            else
                Log.e(TAG, "JSONObject doesn't contains 'coupon_usable' ...");




            // Each array element must be a JSONObject; a non-object element throws JSONException
            // and stops parsing here.
            if (jsonObject.has("inline_conditions")) {
                JSONArray conditions = jsonObject.getJSONArray("inline_conditions");
                if(mInlineConditions == null)
                    mInlineConditions = new ArrayList<>();

                for(int i = 0; i < conditions.length(); ++i) {
                    DiscountCondition minamount = new DiscountCondition(conditions.getJSONObject(i));

                    mInlineConditions.add(minamount);
                }
            } else
                Log.e(TAG, "JSONObject doesn't contains 'inline_conditions' ...");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns an empty map for null input. Collections.sort reorders the caller's list in place by
     * natural ordering. Because a HashMap keeps no order, the sorted position is stored in each
     * discount through setSortNum. Example: sorted ids "x","y" give keys "discount_x" (sort 0) and
     * "discount_y" (sort 1). Two discounts with the same id share one key, so the later one
     * replaces the earlier.
     */
    public static HashMap<String, Discount> generateMobyKDictFromArray(List<Discount> source){
        HashMap<String, Discount> list = new HashMap<String, Discount>();

        if(source != null){
            Collections.sort(source);

            int i=0;
            for(Discount discount : source) {
                // getUid returns mId, so the key is the "discount_" prefix plus the id.
                String mobyKKey = "discount_" + discount.getUid();
                discount.setSortNum(i);
                list.put(mobyKKey, discount);
                i++;
            }
        }

        return list;
    }


/* GETTER / SETTER */

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public void setId(String Id) {
        this.mId = Id;
    }


    @Override
    public String getLabel() {
        return mLabel;
    }

    @Override
    public void setLabel(String label) {
        this.mLabel = label;
    }

    @Override
    public DiscountLabels getLabels() {
        return mLabels;
    }

    @Override
    public void setLabels(DiscountLabels labels) {
        this.mLabels = labels;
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

    public Boolean getPrivate() {
        return mPrivate;
    }

    /**
     * The Boolean is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setPrivate(Boolean mPrivate) {
        this.mPrivate = mPrivate;
    }

    @Override
    public Offer getOffer() {
        return mOffer;
    }

    @Override
    public void setOffer(Offer offer) {
        this.mOffer = offer;
    }

    @Override
    public List<String> getCoupons() {
        return mCoupons;
    }

    @Override
    public void setCoupons(List<String> coupons) {
        // The list is cast rather than copied, so passing a List that is not an ArrayList throws
        // ClassCastException. The instance passed in is kept as-is.
        this.mCoupons = (ArrayList<String>) coupons;
    }


    @Override
    public DiscountDateInterval getDates() {
        return mDates;
    }

    @Override
    public void setDates(DiscountDateInterval dates) {
        this.mDates = dates;
    }

    @Override
    public DiscountUsage getUsage() {
        return mUsage;
    }

    @Override
    public void setUsage(DiscountUsage usage) {
        this.mUsage = usage;
    }

    @Override
    public Boolean getStatus() {
        return mStatus;
    }

    /**
     * Unboxed into the primitive mStatus; a null argument throws NullPointerException.
     */
    @Override
    public void setStatus(Boolean status) {
        this.mStatus = status;
    }

    @Override
    public Boolean getPrivateBool() {
        return mPrivate;
    }

    /**
     * Writes the same field as setPrivate, with the same null rule.
     */
    @Override
    public void setPrivateBool(Boolean mPrivate) {
        this.mPrivate = mPrivate;
    }


    /**
     * A non-empty coupon list always wins, so a value passed to setFirstCoupon survives only while
     * mCoupons is null or empty. With an empty or null list, the stored value (possibly null) is
     * returned.
     */
    @Override
    public String getFirstCoupon() {

        if(mCoupons != null && mCoupons.size() > 0){
            mFirstCoupon = mCoupons.get(0);
        }

        return mFirstCoupon;

    }

    @Override
    public void setFirstCoupon(String firstCoupon) {
        mFirstCoupon = firstCoupon;
    }

    /**
     * Writes only offer, coupons, id, label, description, conditions, private and status. Coupons
     * are stored as the list's toString text, not a JSON array. Putting a null value with
     * JSONObject.put removes the key, so a null offer or null coupon list leaves that key out.
     */
    public JSONObject toJSONObject(){

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("offer", mOffer != null ? mOffer.toJSONObject() : null);
            jsonObject.put("coupons", mCoupons != null ? mCoupons.toString() : null);
            jsonObject.put("id", mId);
            jsonObject.put("label", mLabel);
            jsonObject.put("description", mDescription);
            jsonObject.put("conditions", mConditions);
            jsonObject.put("private", mPrivate);
            jsonObject.put("status", mStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }


    @Override
    public String getUid() {
        return mId;
    }
    /**
     * Checks the requested id against each settings field id in turn and returns the first match.
     * Fields that belong to nested parts are handed to those objects. If the nested object is
     * null, the request falls through the remaining checks and ends at the superclass lookup.
     * Example: a "discount_usage_limit" request with mUsage null returns
     * super.getContentByFieldId(pField).
     */
    @Override
    public Object getContentByFieldId(int pField) {

        if(ParserHelper.getFieldForSettings("discount_id")==pField){
            return mId;
        }

        if(ParserHelper.getFieldForSettings("discount_label")==pField){
            return mLabel;
        }

        // These four ids are all answered by mLabels, not by the top-level mDescription or
        // mConditions strings.
        if(ParserHelper.getFieldForSettings("discount_description")==pField
                || ParserHelper.getFieldForSettings("discount_conditions")==pField
                || ParserHelper.getFieldForSettings("discount_confirmation")==pField
                || ParserHelper.getFieldForSettings("discount_action")==pField){
            if(mLabels != null)
                return mLabels.getContentByFieldId(pField);
        }

        if(ParserHelper.getFieldForSettings("discount_price_formatted")==pField){
            if(mOffer != null)
                return mOffer.getContentByFieldId(pField);
        }

        // Returns the primitive boxed as Boolean; the default is false when the key was absent.
        if(ParserHelper.getFieldForSettings("discount_private")==pField){
            return mPrivate;
        }

        if(ParserHelper.getFieldForSettings("discount_coupons")==pField){
            return mCoupons;
        }


        if(ParserHelper.getFieldForSettings("discount_start_date_string")==pField
                || ParserHelper.getFieldForSettings("discount_end_date_string")==pField){
            if(mDates != null)
                return mDates.getContentByFieldId(pField);
        }

        if(ParserHelper.getFieldForSettings("discount_usage_per_person")==pField
                || ParserHelper.getFieldForSettings("discount_usage_limit")==pField){
            if(mUsage != null)
                return mUsage.getContentByFieldId(pField);
        }

        if(ParserHelper.getFieldForSettings("discount_activation_status")==pField){
            return mStatus;
        }

        // Any id not matched above, or matched with a null nested part, is resolved by
        // SimpleEntity.
        return super.getContentByFieldId(pField);
    }


    @Override
    public List<DiscountCondition> getInlineConditions() {
        return mInlineConditions;
    }

    @Override
    public void setInlineConditions(List<DiscountCondition> inlineConditions) {
        this.mInlineConditions = inlineConditions;
    }

    /**
     * Null means "coupon_usable" was absent from the source, which differs from an explicit false.
     */
    @Override
    public Boolean getCouponUsable() {
        return mCouponUsable;
    }

    @Override
    public void setCouponUsable(Boolean couponUsable) {
        this.mCouponUsable = couponUsable;
    }
}
