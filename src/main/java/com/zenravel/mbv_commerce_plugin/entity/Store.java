/*
 * Holds one store as Gson parses it from a JSON object, with nested shipping, opening-hour, news,
 * booking and offer objects. It can save itself as JSON in the default shared preferences under a
 * key the caller chooses, and read itself back. Several getters derive values from the parsed
 * fields: tags become StoreTag objects, food types become one comma-joined string, pickup and
 * delivery data become a flat list, and the home message is lifted out of the news object. Some
 * derived values are cached in plain fields on the first call. Gson writes those fields too, so a
 * saved and restored store keeps its cached values.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IStore;

import java.util.ArrayList;
import java.util.List;

public class Store extends SimpleEntity implements IStore {

    @SerializedName("accept_orders")
    private Boolean mAcceptOrders;
    @SerializedName("address")
    private String mAddress;
    @SerializedName("auto_delivery")
    private Boolean mAutoDelivery;
    /**
     * Declared as Double, so Gson stores any JSON number here as a double; a count of 3 comes back
     * as 3.0.
     */
    @SerializedName("available_discounts_count")
    private Double mAvailableDiscountCount;

    @SerializedName("check_distance")
    private Boolean mCheckDistance;

    @SerializedName("collect")
    private String mCollect;
    @SerializedName("condition")
    private String mCondition;

    @SerializedName("description")
    private StoreDescription mDescription;
    @SerializedName("email")
    private String mEmail;

    @SerializedName("email_order")
    private String mEmailOrder;

    @SerializedName("image")
    private String mImage;
    @SerializedName("image_home")
    private String mImageHome;

    @SerializedName("latlon")
    private String mLatlon;

    @SerializedName("nid")
    private String mNid;
    @SerializedName("phone")
    private String mPhone;

    @SerializedName("title")
    private String mTitle;
    @SerializedName("subtitle")
    private String mSubtitle;

    /**
     * Raw state string from JSON; callers read it through getOpeningState, which can replace an
     * empty value.
     */
    @SerializedName("state")
    private String mOpeningState;

    @SerializedName("open_office_hours")
    private StoreOfficeHour mStoreOfficeHour;
    @SerializedName("tags")
    private List<String> mStringTags;
    /**
     * Cache that getTags fills on its first call. It has no annotation, so Gson reads and writes
     * it under its Java field name, and a saved store keeps it.
     */
    List<StoreTag> mMergedTag=null;
    @SerializedName("shippings")
    private StoreShippings mShippings;
    @SerializedName("messages")
    private StoreNews mStoreNews;

    @SerializedName("check_postal_code")
    private Boolean mCheckPostalCode;
    @SerializedName("food_types")
    private List<String> mFoodTypeList;
    @SerializedName("booking")
    private Booking mBooking;

    @SerializedName("state_checkout")
    private StateCheckout mStateCheckout;

    @SerializedName("offers")
    private DiscountOffers mOffers;
    @SerializedName("state_label")
    private String mStateLabel;

    @SerializedName("distance_label")
    private String mDistanceLabel;
    /**
     * Numeric distance, read as Double; distance_label holds the matching display text.
     */
    @SerializedName("distance")
    private Double mDistanceValue;

    @SerializedName("next")
    private StoreNext mNext;

    //extra
    private List<StoreShippingsData> mHoursNews;

    /**
     * setLatlon keeps this in step with mLatlon; setLatlonFormatted sets it on its own.
     */
    private String mLatlonFormatted;

    private Boolean mIsClosest;

    /**
     * Independent of the nested state_checkout flag: getCanCheckout returns this field, while
     * getOpeningState reads the nested one.
     */
    private Boolean mCanCheckout;

    /**
     * Cache for getHomeMessage; it is replaced whenever the news object carries a home message.
     */
    private StoreNewsTopic mHomeMessage;

    /**
     * Cache for getFoodType; once it is non-null it is no longer rebuilt from mFoodTypeList.
     */
    private String mFoodType;


    /**
     * Reads the JSON stored under UID in the default shared preferences and parses it into a new
     * Store. When the key is absent, Gson receives the empty default string instead. The key must
     * match the one given to saveInSharedPreferences.
     */
    public static Store getSavedStore(Context context, String UID){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson=new Gson();
        return gson.fromJson(prefs.getString(UID,""),Store.class);

    }

    /**
     * Serializes every non-transient field, including the cached derived ones, and stores the JSON
     * under UID. apply updates the in-memory preferences at once and writes to disk in the
     * background, so a getSavedStore call right after it already sees the new value.
     */
    public void saveInSharedPreferences(Context context, String UID){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson=new Gson();
        editor.putString(UID,gson.toJson(this));
       editor.apply();

    }
    public StoreShippings getShippings() {
        return mShippings;
    }
    public void setShippings(StoreShippings shippings) {
        this.mShippings = shippings;
    }

    public String getNid() {
        return mNid;
    }

    public void setNid(String nid) {
        this.mNid = nid;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public void setSubtitle(String subtitle) {
        this.mSubtitle = subtitle;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }


    public String getLatlon() {
        return mLatlon;
    }

    /**
     * Also overwrites mLatlonFormatted with the raw value, so any earlier setLatlonFormatted value
     * is lost.
     */
    public void setLatlon(String latlon) {
        this.mLatlon = latlon;
        this.mLatlonFormatted=latlon;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public String getEmailOrder() {
        return mEmailOrder;
    }

    public void setEmailOrder(String emailOrder) {
        this.mEmailOrder = emailOrder;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        this.mPhone = phone;
    }

    public Boolean getAcceptOrders() {
        return mAcceptOrders;
    }

    public void setAcceptOrders(Boolean acceptOrders) {
        this.mAcceptOrders = acceptOrders;
    }

    public Boolean getAutoDelivery() {
        return mAutoDelivery;
    }

    public void setAutoDelivery(Boolean autoDelivery) {
        this.mAutoDelivery = autoDelivery;
    }

    public Double getAvailableDiscountCount() {
        return mAvailableDiscountCount;
    }

    public void setAvailableDiscountCount(Double availableDiscountCount) {
        this.mAvailableDiscountCount = availableDiscountCount;
    }

    public String getDistanceLabel() {
        return mDistanceLabel;
    }

    public void setDistanceLabel(String distanceLabel) {
        this.mDistanceLabel = distanceLabel;
    }

    public Boolean getCheckPostalCode() {
        return mCheckPostalCode;
    }

    public void setCheckPostalCode(Boolean checkPostalCode) {
        this.mCheckPostalCode = checkPostalCode;
    }

    public Double getDistanceValue() {
        return mDistanceValue;
    }

    public void setDistanceValue(Double distanceValue) {
        this.mDistanceValue = distanceValue;
    }

    public StoreOfficeHour getStoreOfficeHour() {
        return mStoreOfficeHour;
    }

    public void setStoreOfficeHour(StoreOfficeHour storeOfficeHour) {
        this.mStoreOfficeHour = storeOfficeHour;
    }

    public String getLatlonFormatted() {
        return mLatlon;
    }

    public void setLatlonFormatted(String latlon_formatted) {
        this.mLatlonFormatted = latlon_formatted;
    }


    public Boolean getIsClosest() {
        return mIsClosest;
    }

    public void setIsClosest(Boolean is_closest) {
        this.mIsClosest = is_closest;
    }


    public Boolean getCheckDistance() {
        return mCheckDistance;
    }

    public void setCheckDistance(Boolean checkDistance) {
        this.mCheckDistance = checkDistance;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        this.mImage = image;
    }

    public String getCondition() {
        return mCondition;
    }

    public void setCondition(String condition) {
        this.mCondition = condition;
    }

    public String getCollect() {
        return mCollect;
    }

    public void setCollect(String collect) {
        this.mCollect = collect;
    }

    public List<String> getStringTags() {
        return mStringTags;
    }

    public void setStringTags(List<String> tags) {
        this.mStringTags = tags;
    }



    /**
     * Example: with state null and state_checkout {can_checkout:false} the result is UNAVAILABLE.
     * The same store without state_checkout returns null. A non-empty state is returned as is,
     * whatever can_checkout says.
     */
    public String getOpeningState(){
        // no opening state given and checkout not possible
        if ((mOpeningState==null || mOpeningState.isEmpty()) && mStateCheckout != null && !mStateCheckout.mCanCheckout)
            return "UNAVAILABLE";
        return this.mOpeningState;
    }
    public void setOpeningState(String openingState) {
        this.mOpeningState = openingState;
    }

    public StoreNext getNext() {
        return mNext;
    }

    public void setNext(StoreNext next) {
        this.mNext = next;
    }



    /**
     * Falls back to the image value when image_home is absent; an empty image_home counts as
     * present and is returned.
     */
    public String getImageHome() {
        if (mImageHome!=null)
            return mImageHome;
        else return mImage;
    }

    public void setImageHome(String mImageHome) {
        this.mImageHome = mImageHome;
    }

    public StoreDescription getDescription() {
        return mDescription;
    }

    public void setDescription(StoreDescription description) {
        this.mDescription = description;
    }


    /**
     * Builds the StoreTag list once from the tag strings, in their order, and caches it; null tags
     * give an empty list. Example: ["vegan","bio"] yields two StoreTag objects holding those
     * strings. Later setStringTags calls have no effect here until setTags(null) clears the cache.
     */
    public List<StoreTag> getTags() {
        if (mMergedTag==null){
            mMergedTag=new ArrayList<>();
            if (getStringTags()!=null){
                for (String tag: getStringTags()){
                    StoreTag t=new StoreTag();
                    t.setTag(tag);
                    mMergedTag.add(t);
                }
            }
        }
        return mMergedTag;
    }

    public void setTags(List<StoreTag> mergedTag) {
        this.mMergedTag = mergedTag;
    }



    /**
     * Rebuilds the list on every call. Pickup comes first and delivery second, each added only
     * when present, so the list holds zero to two entries. Missing shippings or data give an empty
     * list.
     */
    public List<StoreShippingsData> getHoursNews() {
        ArrayList<StoreShippingsData> hoursNews=new ArrayList<>();
        StoreShippings shippings=getShippings();
        if (shippings!=null && shippings.getData()!=null) {
            if (shippings.getData().getPickup()!=null)
                hoursNews.add(shippings.getData().getPickup());
            if (shippings.getData().getDelivery()!=null)
                hoursNews.add(shippings.getData().getDelivery());
        }
        this.mHoursNews=hoursNews;
        return mHoursNews;
    }

    public void setHoursNews(List<StoreShippingsData> hours_news) {
        this.mHoursNews = hours_news;
    }


    public StoreNews getStoreNews() {
        return mStoreNews;
    }

    public void setStoreNews(StoreNews storeNews) {
        this.mStoreNews = storeNews;
    }


    /**
     * Prefers the home message inside the messages object and stores it in the cache. When that
     * message is absent, it returns whatever was cached or set before, which may be null.
     */
    public StoreNewsTopic getHomeMessage() {
        if(getStoreNews()!=null && getStoreNews().getHomeMessage()!=null)
            mHomeMessage=getStoreNews().getHomeMessage();

        return mHomeMessage;
    }

    public void setHomeMessage(StoreNewsTopic message) {
        this.mHomeMessage = message;

    }

    public String getStateLabel() {
        return mStateLabel;
    }

    public void setStateLabel(String state_label) {
        this.mStateLabel = state_label;
    }

    /**
     * Joins the food types with a comma and a space on first use and caches the result. For
     * example, ["pizza","sushi"] gives "pizza, sushi" and ["pizza"] gives "pizza". A null or empty
     * list leaves the cache null, so the join runs again on the next call.
     */
    public String getFoodType() {
        if (mFoodType==null) {
            String tmp=null;
            if (getFoodTypeList()!=null)
                for (String type: getFoodTypeList()){
                    if (tmp==null)
                        tmp=type;
                    else
                        tmp=tmp+", "+type;
                }
            mFoodType=tmp;
        }
        return mFoodType;
    }

    public void setFoodType(String foodType) {
        this.mFoodType = foodType;
    }

    public List<String> getFoodTypeList() {
        return mFoodTypeList;
    }

    public void setFoodTypeList(List<String> foodTypeList) {
        this.mFoodTypeList = foodTypeList;
    }

    public Booking getBooking() {
        return mBooking;
    }

    public void setBooking(Booking booking) {
        this.mBooking = booking;
    }

    public Boolean getCanCheckout() {
        return mCanCheckout;
    }

    public void setCanCheckout(Boolean canCheckout) {
        this.mCanCheckout = canCheckout;
    }

    public DiscountOffers getOffers() {
        return mOffers;
    }

    public void setOffers(DiscountOffers offers) {
        this.mOffers = offers;
    }


    /**
     * Holds only the can_checkout flag of the state_checkout object. getOpeningState in the outer
     * class reads the private field directly. A missing flag stays at the primitive default,
     * false.
     */
    public static class StateCheckout {
        @SerializedName("can_checkout")
        private boolean mCanCheckout;

    }
}
