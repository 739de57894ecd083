/*
 * Models a commerce order that Gson fills from order JSON, and exposes it through IOrder getters
 * and a lookup by field id. Many getters derive values: pickup and delivery times fall back to the
 * customer's wish time, store data comes from the nested RestaurantOrder, and the long date and
 * address texts are built once and then cached. compareTo sorts orders newest first, with undated
 * orders last. generateMobyKDictFromArray sorts a list this way, gives each order its position as
 * a sort number, and keys it by uid.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.CustomerProfile;
import com.zenravel.mbv_commerce_plugin.base.entity.IOrder;
import com.zenravel.mbv_commerce_plugin.utils.DateUtils;
import com.zenravel.old_foodmarket.foodmarket.model.OldOrder;
import com.zenravel.old_foodmarket.foodmarket.utils.DateTools;
import com.zenravel.old_foodmarket.foodmarket.utils.ParserHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Order extends SimpleEntity implements IOrder {

    private static final String TAG = OldOrder.class.getName();

    /**
     * Customer's requested time. getPickuptime and getDeliverytime return it when their own field
     * is null.
     */
    @SerializedName("customer_wish_time")
    protected String mCustomerWishTime;

    @Expose
    @SerializedName("customer_profile")
    protected CustomerProfile mCustomerProfile;

    public RestaurantOrder getRestaurant() {
        return mRestaurant;
    }

    /**
     * Store block of the "restaurant" object. Its fields have package access, so Order reads the
     * store id, name, address and phone directly.
     */
    public static class RestaurantOrder {

        @SerializedName("store")
        String mStoreId;

        @SerializedName("label")
        String mStoreName;

        @SerializedName("address")
        String mAddress;

        @SerializedName("phone")
        String mPhoneNumber;

        public String getStoreId() {
            return mStoreId;
        }
    }

    @SerializedName("user_orders_count")
    private int userOrdersCount;
    public int getUserOrdersCount() {
        return userOrdersCount;
    }
    /**
     * Left null when the JSON has no "restaurant". Most store getters and field lookups check for
     * that, but getStorePhoneNumber reads it directly, so it needs a restaurant.
     */
    @SerializedName("restaurant")
    private RestaurantOrder mRestaurant;

    /**
     * Order id held as a Double. getUid and getOrderIdFormatted truncate it to an int string, so
     * 1234.0 becomes "1234".
     */
    @SerializedName("order_id")
    private Double mOrderid;

    @SerializedName("revision_id")
    private Double mRevisionid;

    @Expose
    @SerializedName("line_items")
    private LineItems mLineItems;

    @SerializedName("total")
    private Price mTotal;

    @SerializedName("payments")
    private Payment mPayment;

    @SerializedName("delivery_time")
    private String mDeliverytime;

    @SerializedName("pickup_time")
    private String mPickuptime;

    @SerializedName("status")
    private String mStatus;

    @SerializedName("changed")
    private String mChanged;

    @SerializedName("created")
    private String mCreated;

    @SerializedName("uid")
    private String mUid;

    @SerializedName("commerce_uuid")
    private String mCommerceuuid;

    @SerializedName("delivery_driver")
    private DeliveryDriver mDeliverydriver;

    @SerializedName("shipping_type")
    private ShippingMethod mShippingtype;

    @SerializedName("pickup_time_label")
    private String mPickuptimelabel;

    @SerializedName("delivery_time_label")
    private String mDeliverytimelabel;

    @SerializedName("delivery_transport")
    private String mDeliverytransport;

    @SerializedName("delivery_tracking_url")
    private String mDeliverytrackingurl;

    @SerializedName("coupons")
    private ArrayList<String> coupons;

    private List<String> mCoupons;

    @SerializedName("customer_wish_time_label")
    private String mCustomerwishtimelabel;

    /**
     * Read by getStatusTitle and by the two status-title branches of getContentByFieldId, none of
     * which check for null, so those calls need it to be present.
     */
    @SerializedName("status_labels")
    private com.zenravel.old_foodmarket.foodmarket.model.StatusLabels mStatusLabels;

    private String mDeliverytimedateformated;
    private String mDeliverytimehourformated;
    private String mStoreName;
    private String mStorePhoneNumber;
    private String mStoreAddress;
    private String mProfileAddressFormatted;
    private String mOrderIdFormatted;
    private String mStatusTitle;
    private Double mUserorderscount;
    private FooterLineItems mFooter;
    private List<OrderItem> mItems;
    private String mBestdatelongformat;
    private String mBestadresslongformat;

    protected String productType = "product";
    protected String mNbItemsFormatted;

    private Profile mProfile;

    public com.zenravel.old_foodmarket.foodmarket.model.StatusLabels getmStatusLabels() {
        return mStatusLabels;
    }

    @Override
    public ArrayList<String> getCoupons() {
        return coupons;
    }

    @Override
    public void setCoupons(List<String> coupons) {
        this.mCoupons = coupons;
    }


    /**
     * Raw status strings compared by getTitle. getValue and toString both return the raw string.
     */
    enum StatusType {
        PENDING ("pending"),
        CANCELED ("canceled"),
        PROCESSING ("processing"),
        COMPLETED ("completed");

        private String value;

        StatusType (String value) {
            this.value = value;
        }

        public String getValue () {
            return value;
        }

        @Override
        public String toString() {
            return this.getValue ();
        }
    }

    @Override
    public String getChanged () {
        return mChanged;
    }

    @Override
    public void setChanged (String changed) {
        this.mChanged = changed;
    }

    public String getCommerceUuid() {
        return mCommerceuuid;
    }

    @Override
    public String getCreated () {
        return mCreated;
    }

    @Override
    public void setCreated (String created) {
        this.mCreated = created;
    }


    public Double getOrderId() {
        return mOrderid;
    }

    public String getPickupTime() {
        // Falls back to mCustomerWishTime when no pickup time was sent. It gives the same result
        // as getPickuptime.
        return mPickuptime == null ? mCustomerWishTime : mPickuptime;
    }

    public Double getRevisionId() {
        return mRevisionid;
    }

    @Override
    public String getStatus () {
        return mStatus;
    }

    @Override
    public void setStatus (String status) {
        this.mStatus = status;
    }

    @Override
    public Price getTotal () {
        return mTotal;
    }

    @Override
    public void setTotal (Price total) {
        this.mTotal = total;
    }

    @Override
    public String getUid () {
        // Null when there is no order id. Otherwise it is the truncated id, which also fills the
        // order-number field and builds the keys in generateMobyKDictFromArray.
        if (mOrderid != null)
            return String.valueOf(mOrderid.intValue());
        else return null;
    }



    @Override
    public String getTitle () {
        // mStatus must be non-null because equals is called on it. Any value other than the four
        // StatusType strings gives the unknown-state title.
        if(mStatus.equals(StatusType.PENDING.getValue()))
            return "Commande en attente";
        else if(mStatus.equals(StatusType.CANCELED.getValue()))
            return "Commande annulée";
        else if(mStatus.equals(StatusType.PROCESSING.getValue()))
            return "En cours de traitement";
        else if(mStatus.equals(StatusType.COMPLETED.getValue()))
            return "Commande prête";
        else
            return "Commande état inconnu";
    }

    @Override
    public Object getContentByFieldId (int fieldId) {
        // Each field name is turned into an id through ParserHelper on every check, and the first
        // branch whose name maps to fieldId answers. Ids that match nothing go to the superclass.
        if (ParserHelper.getFieldForSettings ("order_field_date") == fieldId) {
            if (this.mCreated == null) {
                Log.e (TAG, "getContentByFieldId: this.mCreated == null");
                return "";
            } else {
                try {
                    // Parses the created timestamp, which carries a numeric zone offset, and
                    // returns only the day as dd/MM/yyyy. A missing date, a failed parse or a null
                    // parse result gives an empty string rather than null.
                    Date tmpDate = DateTools.getInstance ().getDate (this.mCreated, "yyyy-MM-dd'T'HH:mm:ssZ");
                    if (tmpDate == null) {
                        Log.e (TAG, "getContentByFieldId: tmpDate == null");
                        return "";
                    } else {
                        return DateTools.getInstance ().getString (tmpDate, "dd/MM/yyyy");
                    }
                } catch (ParseException e) {
                    e.printStackTrace ();
                    return "";
                }
            }
        } else if (ParserHelper.getFieldForSettings ("order_field_number") == fieldId) {
            return getUid ();
        } else if (ParserHelper.getFieldForSettings ("order_field_status") == fieldId) {
            return mStatus;
        } else if (ParserHelper.getFieldForSettings ("order_field_status_title") == fieldId) {
            return this.mStatusLabels.getAppRestoLabel();
        } else if (ParserHelper.getFieldForSettings ("order_field_status_order_manager_title") == fieldId) {
            return this.mStatusLabels.getOrderManagerLabel();
        }
        // Store fields fall through to the next checks when no restaurant is set
        if (ParserHelper.getFieldForSettings ("odr_store_id") == fieldId) {
            if (this.mRestaurant != null)
                return this.mRestaurant.mStoreId;
        }
        if (ParserHelper.getFieldForSettings ("odr_store_name") == fieldId) {
            if (this.mRestaurant != null)
                return this.mRestaurant.mStoreName;
        }
        // Returns the raw mPickuptime, without the wish-time fallback that getPickuptime applies.
        if (ParserHelper.getFieldForSettings ("odr_store_pickup_time") == fieldId) {
            return this.mPickuptime;
        } else if (ParserHelper.getFieldForSettings ("order_field_price") == fieldId) {
            // Formatted total price, or an empty string when there is no total.
            if (this.mTotal == null) {
                Log.e (TAG, "getContentByFieldId: this.mTotal == null");
                return "";
            } else {
                return this.mTotal.getFormatted();
            }
        }
        return super.getContentByFieldId (fieldId);
    }

    @Override
    public int compareTo (IEntity o) {
        // Only Order and OldOrder instances are compared. Any other entity counts as equal and
        // returns 0.
        if (o instanceof OldOrder || o instanceof Order) {
            String created = o instanceof Order ? ((Order) o).getCreated() : ((OldOrder) o).getCreated();
            // Comparaison décroissante, les commandes sans date en dernier
            if (this.mCreated == null || created == null) {
                // If this order is undated and the other is dated, it returns 1, so this order
                // goes after. If both are undated, it returns 0. If only the other is undated, it
                // returns -1.
                return this.mCreated == null ? (created == null ? 0 : 1) : -1;
            }
            try {
                Date tmpCurrentDate = DateTools.getInstance ().getDate (this.mCreated, "yyyy-MM-dd'T'HH:mm:ssZ");
                Date tmpOrderDate = DateTools.getInstance ().getDate (created, "yyyy-MM-dd'T'HH:mm:ssZ");
                // Comparing the other date to this one reverses the natural order: when this order
                // is newer, the result is negative, so this order sorts first. A parse failure is
                // logged and falls through to 0.
                return tmpOrderDate.compareTo (tmpCurrentDate);
            } catch (ParseException e) {
                e.printStackTrace ();
            }
        }
        return 0;
    }

    @Override
    public String getCommerceuuid() {
        return mCommerceuuid;
    }

    @Override
    public void setCommerceuuid(String commerceuuid) {
        this.mCommerceuuid = commerceuuid;
    }

    @Override
    public Double getOrderid() {
        return mOrderid;
    }

    @Override
    public void setOrderid(Double orderid) {
        this.mOrderid = orderid;
    }

    @Override
    public String getPickuptimedateformated() {
        // Converts the pickup time, or the wish time, through DateUtils and keeps the date part.
        // Null when neither time exists.
        return getPickupTime() != null ? DateUtils.formatDate(DateUtils.convertToDate(getPickuptime())) : null;
    }

    @Override
    public void setPickuptimedateformated(String pickuptimedateformated) {}

    @Override
    public String getPickuptimehourformated() {
        // Same source as the date above, but keeps only the time of day.
        return getPickupTime() != null ? DateUtils.formatTime(DateUtils.convertToDate(getPickuptime())) : null;
    }

    @Override
    public void setPickuptimehourformated(String pickuptimehourformated) {}

    @Override
    public String getPickuptime() {
        return mPickuptime == null ? mCustomerWishTime : mPickuptime;
    }

    @Override
    public void setPickuptime(String pickuptime) {
        this.mPickuptime = pickuptime;
    }

    @Override
    public Double getRevisionid() {
        return mRevisionid;
    }

    @Override
    public void setRevisionid(Double revisionid) {
        this.mRevisionid = revisionid;
    }

    @Override
    public Double getUserorderscount() {
        return mUserorderscount;
    }

    @Override
    public void setUserorderscount(Double userorderscount) {
        this.mUserorderscount = userorderscount;
    }

    @Override
    public String getStoreAddress() {
        return mRestaurant != null ? mRestaurant.mAddress : null;
    }

    @Override
    public void setStoreAddress(String storeAddress) {
        this.mStoreAddress = storeAddress;
    }

    @Override
    public String getStoreName() {
        // A store name set through setStoreName takes precedence over the restaurant's label. Null
        // when neither exists.
        return mStoreName != null ? mStoreName : mRestaurant != null ? mRestaurant.mStoreName : null;
    }

    @Override
    public void setStoreName(String storeName) {
        this.mStoreName = storeName;
    }

    @Override
    public String getStatusTitle() {
        // Gives the same label as the order_field_status_title branch of getContentByFieldId.
        return this.mStatusLabels.getAppRestoLabel();
    }

    @Override
    public void setStatusTitle(String statusTitle) {
        this.mStatusTitle = statusTitle;
    }

    @Override
    public String getOrderIdFormatted() {
        // Unlike getUid, this has no null check, so mOrderid must be set.
        return String.valueOf(this.mOrderid.intValue());
    }

    @Override
    public void setOrderIdFormatted(String orderIdFormatted) {
        this.mOrderIdFormatted = orderIdFormatted;
    }

    @Override
    public List<OrderItem> getItems() {
        // Items and footer both come from the deserialized line items. Both are null when
        // "line_items" is absent.
        return mLineItems != null ? mLineItems.getRows() : null;
    }

    @Override
    public void setItems(List<OrderItem> items) {
    }

    @Override
    public FooterLineItems getFooter() {
        return mLineItems != null ? mLineItems.getFooterLineItems() : null;
    }

    @Override
    public void setFooter(FooterLineItems footer) {
        this.mFooter = footer;
    }

    @Override
    public String getDeliverytimedateformated() {
        // Uses getDeliverytime, so it falls back to the wish time the same way the pickup
        // formatters do.
        return getDeliverytime() != null ? DateUtils.formatDate(DateUtils.convertToDate(getDeliverytime())) : null;
    }

    @Override
    public void setDeliverytimedateformated(String deliverytimedateformated) {
        this.mDeliverytimedateformated = deliverytimedateformated;
    }

    @Override
    public String getDeliverytimehourformated() {
        return getDeliverytime() != null ? DateUtils.formatTime(DateUtils.convertToDate(getDeliverytime())) : null;
    }

    @Override
    public void setDeliverytimehourformated(String deliverytimehourformated) {
        this.mDeliverytimehourformated = deliverytimehourformated;
    }

    @Override
    public String getPickuptimelabel() {
        return mPickuptimelabel;
    }

    @Override
    public void setPickuptimelabel(String pickuptimelabel) {
        this.mPickuptimelabel = pickuptimelabel;
    }

    @Override
    public String getDeliverytimelabel() {
        return mDeliverytimelabel;
    }

    @Override
    public void setDeliverytimelabel(String deliverytimelabel) {
        this.mDeliverytimelabel = deliverytimelabel;
    }

    @Override
    public String getDeliverytime() {
        return mDeliverytime == null ? mCustomerWishTime : mDeliverytime;
    }

    @Override
    public void setDeliverytime(String deliverytime) {
        this.mDeliverytime = deliverytime;
    }

    @Override
    public Profile getProfile() {
        // Reads through mCustomerProfile without a check, so the order must carry
        // "customer_profile".
        return mCustomerProfile.getProfile();
    }

    @Override
    public void setProfile(Profile profile) {
        this.mProfile = profile;
    }

    @Override
    public String getCustomerwishtimelabel() {
        return mCustomerwishtimelabel;
    }

    @Override
    public void setCustomerwishtimelabel(String customerwishtimelabel) {
        this.mCustomerwishtimelabel = customerwishtimelabel;
    }

    @Override
    public String getDeliverytransport() {
        return mDeliverytransport;
    }

    @Override
    public void setDeliverytransport(String deliverytransport) {
        this.mDeliverytransport = deliverytransport;
    }

    @Override
    public String getDeliverytrackingurl() {
        return mDeliverytrackingurl;
    }

    @Override
    public void setDeliverytrackingurl(String deliverytrackingurl) {
        this.mDeliverytrackingurl = deliverytrackingurl;
    }

    @Override
    public DeliveryDriver getDeliverydriver() {
        return mDeliverydriver;
    }

    @Override
    public void setDeliverydriver(DeliveryDriver deliverydriver) {
        this.mDeliverydriver = deliverydriver;
    }

    @Override
    public ShippingMethod getShippingtype() {
        return mShippingtype;
    }

    @Override
    public void setShippingtype(ShippingMethod shippingtype) {
        this.mShippingtype = shippingtype;
    }

    @Override
    public String getStorePhoneNumber() {
        return mRestaurant.mPhoneNumber;
    }

    @Override
    public void setStorePhoneNumber(String storePhoneNumber) {
        this.mStorePhoneNumber = storePhoneNumber;
    }

    @Override
    public String getProfileAddressFormatted() {
        return mCustomerProfile.getProfile().getProfileAddress().getFormatted();
    }

    @Override
    public void setProfileAddressFormatted(String profileAddressFormatted) {
        this.mProfileAddressFormatted = profileAddressFormatted;
    }

    @Override
    public String getNbItemsFormatted() {
        return mNbItemsFormatted;
    }

    @Override
    public void setNbItemsFormatted(String nbItemsFormatted) {
        this.mNbItemsFormatted = nbItemsFormatted;
    }

    @Override
    public String getFirstpaymenttype() {
        // Label of the first payment item. Empty string when payments are missing, or when their
        // item list is null or empty.
        return this.mPayment != null && this.mPayment.mItems != null && this.mPayment.mItems.size() > 0 ? this.mPayment.mItems.get(0).mLabel : "";
    }

    @Override
    public void setFirstpaymenttype(String firstpaymenttype) {
    }

    @Override
    public String getBestadresslongformat() {
        // Built on first call and then cached, so later changes to the shipping type, profile or
        // store do not change it. Only the setter replaces it, and setting null makes the next
        // call rebuild it.
        if(mBestadresslongformat == null){
            // The customer address is read first for every shipping type. So a customer profile
            // with an address must exist even for pickup orders, whose text is then replaced with
            // "au restaurant", the store name, a line break and the store address.
            mBestadresslongformat = "au " +  getProfileAddressFormatted();
            if(getShippingtype()!=null && getShippingtype().getShippingtype().equals("pickup")){
                mBestadresslongformat = "au restaurant " + getStoreName() + "\n" + getStoreAddress();
            }
        }
        return mBestadresslongformat;
    }

    @Override
    public void setBestadresslongformat(String bestadresslongformat) {
        this.mBestadresslongformat = bestadresslongformat;
    }

    @Override
    public String getBestdatelongformat() {
        // Cached like the long address. The pickup time, or the wish time, is used unless the
        // shipping type is "delivery", in which case the delivery time, or the wish time, is used.
        if(mBestdatelongformat == null){

            Date date = DateUtils.convertToDate(getPickuptime());
            if(getShippingtype()!=null && getShippingtype().getShippingtype().equals("delivery")){
                date = DateUtils.convertToDate(getDeliverytime());
            }
            // The converted date must be non-null because getTime is called on it. Android's
            // isToday decides between the "aujourd'hui le" and "le" prefixes. Either way the text
            // ends with the date, a line break, "à" and the time.
            if(android.text.format.DateUtils.isToday(date.getTime())){
                mBestdatelongformat = "aujourd'hui le "+ DateUtils.formatDate(date) +"\nà "+ DateUtils.formatTime(date);
            }else{
                mBestdatelongformat  = "le "+ DateUtils.formatDate(date)+"\nà "+ DateUtils.formatTime(date);
            }
        }
        return mBestdatelongformat;
    }

    @Override
    public void setBestdatelongformat(String bestdatelongformat) {
        this.mBestdatelongformat = bestdatelongformat;
    }

    public static class PaymentItem {

        @SerializedName("label")
        private String mLabel;

        @SerializedName("amount")
        private String mAmount;

        @SerializedName("state")
        private String mState;
    }

    public static class Payment {

        @SerializedName("status")
        private String mStatus;

        @SerializedName("items")
        private List<PaymentItem> mItems;
    }

    /*** STATIC METHOD ***/

    public static HashMap<String, Order> generateMobyKDictFromArray (List<Order> listOfOrders) {
        // Sorts the given list in place with compareTo, then numbers each order by its position
        // from 0. Example: if order 9 is newer than order 5, order 9 gets sortNum 0 and key
        // "order_9", and order 5 gets sortNum 1. Orders with the same uid keep only the later one
        // in sorted order, and an order without an id gets the key "order_null".
        HashMap<String, Order> dict = new HashMap<String, Order> ();
        if (listOfOrders != null) {
            Collections.sort(listOfOrders);
            int i = 0;
            for (Order order : listOfOrders) {
                String key = "order_" + order.getUid();
                order.setSortNum(i);
                dict.put(key, order);
                i++;
            }
        }
        return dict;

    }

}
