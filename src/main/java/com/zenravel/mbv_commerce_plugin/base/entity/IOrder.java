/*
 * Declares the order entity, the widest record here: identity and revision numbers, status,
 * delivery and pickup timing in raw, split and label forms, driver, customer profile, store
 * details, line items, coupons, footer and total. Each getter pairs with a setter under the same
 * alias and value type, and the orderid getter is marked as the Uid. IOrderDetail extends it
 * without adding keys, so any accessor added here reaches both types.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.DeliveryDriver;
import com.zenravel.mbv_commerce_plugin.entity.FooterLineItems;
import com.zenravel.mbv_commerce_plugin.entity.OrderItem;
import com.zenravel.mbv_commerce_plugin.entity.Price;
import com.zenravel.mbv_commerce_plugin.entity.Profile;
import com.zenravel.mbv_commerce_plugin.entity.ShippingMethod;

import java.util.List;

/**
 * Aliases mix run-together lowercase ("userorderscount") with underscore keys ("store_name"); each
 * must be copied exactly, since the alias and not the method name names the key.
 */
public interface IOrder extends IEntity {
    /**
     * The Uid marker sits on the getter only; the identifier is a boxed Double, so it can be null
     * and an integral order number comes back as a floating value, e.g. 1042 prints as 1042.0.
     */
    @SimpleEntity.Alias(alias = "orderid", type = SimpleEntity.MethodType.GET)
    @SimpleEntity.Uid
    Double getOrderid();

    @SimpleEntity.Alias(alias = "status", type = SimpleEntity.MethodType.GET)
    String getStatus();

    /**
     * Created and changed are plain Strings, not Date as in INews, so any date arithmetic has to
     * parse the text first.
     */
    @SimpleEntity.Alias(alias = "created", type = SimpleEntity.MethodType.GET)
    String getCreated();

    @SimpleEntity.Alias(alias = "changed", type = SimpleEntity.MethodType.GET)
    String getChanged();

    /**
     * Counts and revision numbers are boxed Doubles too; unboxing needs a null check, and a cast
     * to int truncates, so 3.0 gives 3.
     */
    @SimpleEntity.Alias(alias = "userorderscount", type = SimpleEntity.MethodType.GET)
    Double getUserorderscount();

    @SimpleEntity.Alias(alias = "revisionid", type = SimpleEntity.MethodType.GET)
    Double getRevisionid();

    @SimpleEntity.Alias(alias = "commerceuuid", type = SimpleEntity.MethodType.GET)
    String getCommerceuuid();

    @SimpleEntity.Alias(alias = "shippingtype", type = SimpleEntity.MethodType.GET)
    ShippingMethod getShippingtype();

    /**
     * Delivery time is spread over four keys: the raw time, a date part, an hour part and a label;
     * this interface keeps none of them in step with the others.
     */
    @SimpleEntity.Alias(alias = "deliverytime", type = SimpleEntity.MethodType.GET)
    String getDeliverytime();

    /**
     * The alias keeps the spelling "formated"; any other spelling would bind the accessor to a
     * different key.
     */
    @SimpleEntity.Alias(alias = "deliverytimedateformated", type = SimpleEntity.MethodType.GET)
    String getDeliverytimedateformated();

    @SimpleEntity.Alias(alias = "deliverytimehourformated", type = SimpleEntity.MethodType.GET)
    String getDeliverytimehourformated();

    /**
     * Pickup time mirrors the delivery set with its own raw, date, hour and label keys, so a
     * change to one set's aliases is not carried to the other.
     */
    @SimpleEntity.Alias(alias = "pickuptime", type = SimpleEntity.MethodType.GET)
    String getPickuptime();

    @SimpleEntity.Alias(alias = "pickuptimedateformated", type = SimpleEntity.MethodType.GET)
    String getPickuptimedateformated();

    @SimpleEntity.Alias(alias = "pickuptimehourformated", type = SimpleEntity.MethodType.GET)
    String getPickuptimehourformated();

    @SimpleEntity.Alias(alias = "deliverytransport", type = SimpleEntity.MethodType.GET)
    String getDeliverytransport();

    @SimpleEntity.Alias(alias = "deliverytrackingurl", type = SimpleEntity.MethodType.GET)
    String getDeliverytrackingurl();

    @SimpleEntity.Alias(alias = "firstpaymenttype", type = SimpleEntity.MethodType.GET)
    String getFirstpaymenttype();

    @SimpleEntity.Alias(alias = "deliverytimelabel", type = SimpleEntity.MethodType.GET)
    String getDeliverytimelabel();

    @SimpleEntity.Alias(alias = "pickuptimelabel", type = SimpleEntity.MethodType.GET)
    String getPickuptimelabel();

    /**
     * Only this label has no raw or split time key beside it in this interface.
     */
    @SimpleEntity.Alias(alias = "customerwishtimelabel", type = SimpleEntity.MethodType.GET)
    String getCustomerwishtimelabel();

    @SimpleEntity.Alias(alias = "deliverydriver", type = SimpleEntity.MethodType.GET)
    DeliveryDriver getDeliverydriver();

    @SimpleEntity.Alias(alias = "profile", type = SimpleEntity.MethodType.GET)
    Profile getProfile();

    @SimpleEntity.Alias(alias = "store_name", type = SimpleEntity.MethodType.GET)
    String getStoreName();

    /**
     * Items are OrderItem entities that can nest child lines under their "childs" key, so walking
     * every line of an order may need to recurse.
     */
    @SimpleEntity.Alias(alias = "items", type = SimpleEntity.MethodType.GET)
    List<OrderItem> getItems();

    /**
     * Coupons are kept as plain Strings rather than entities.
     */
    @SimpleEntity.Alias(alias = "coupons", type = SimpleEntity.MethodType.GET)
    List<String> getCoupons();

    /**
     * Footer and total are separate keys; nothing declared here derives the total from the items
     * or the footer.
     */
    @SimpleEntity.Alias(alias = "footer", type = SimpleEntity.MethodType.GET)
    FooterLineItems getFooter();

    @SimpleEntity.Alias(alias = "total", type = SimpleEntity.MethodType.GET)
    Price getTotal();

    /**
     * From here, several keys hold text already formatted for display (long date, long address,
     * order id, item count); they are stored values, not computed from the raw fields here.
     */
    @SimpleEntity.Alias(alias = "bestdatelongformat", type = SimpleEntity.MethodType.GET)
    String getBestdatelongformat();

    /**
     * The alias spells "adress"; the accessor is bound to exactly this spelling.
     */
    @SimpleEntity.Alias(alias = "bestadresslongformat", type = SimpleEntity.MethodType.GET)
    String getBestadresslongformat();

    @SimpleEntity.Alias(alias = "store_address", type = SimpleEntity.MethodType.GET)
    String getStoreAddress();

    @SimpleEntity.Alias(alias = "profile_address_formatted", type = SimpleEntity.MethodType.GET)
    String getProfileAddressFormatted();

    @SimpleEntity.Alias(alias = "order_id_formatted", type = SimpleEntity.MethodType.GET)
    String getOrderIdFormatted();

    @SimpleEntity.Alias(alias = "nb_items_formatted", type = SimpleEntity.MethodType.GET)
    String getNbItemsFormatted();

    @SimpleEntity.Alias(alias = "store_phone_number", type = SimpleEntity.MethodType.GET)
    String getStorePhoneNumber();

    /**
     * The status title is a key of its own beside "status", so the two are set separately.
     */
    @SimpleEntity.Alias(alias = "status_title", type = SimpleEntity.MethodType.GET)
    String getStatusTitle();

    /**
     * Each setter below repeats its getter's alias with SET; changing an alias on one side only
     * would split the pair across two keys.
     */
    @SimpleEntity.Alias(alias = "orderid", type = SimpleEntity.MethodType.SET)
    void setOrderid(Double value);

    @SimpleEntity.Alias(alias = "status", type = SimpleEntity.MethodType.SET)
    void setStatus(String value);

    @SimpleEntity.Alias(alias = "created", type = SimpleEntity.MethodType.SET)
    void setCreated(String value);

    @SimpleEntity.Alias(alias = "changed", type = SimpleEntity.MethodType.SET)
    void setChanged(String value);

    @SimpleEntity.Alias(alias = "userorderscount", type = SimpleEntity.MethodType.SET)
    void setUserorderscount(Double value);

    @SimpleEntity.Alias(alias = "revisionid", type = SimpleEntity.MethodType.SET)
    void setRevisionid(Double value);

    @SimpleEntity.Alias(alias = "commerceuuid", type = SimpleEntity.MethodType.SET)
    void setCommerceuuid(String value);

    @SimpleEntity.Alias(alias = "shippingtype", type = SimpleEntity.MethodType.SET)
    void setShippingtype(ShippingMethod value);

    @SimpleEntity.Alias(alias = "deliverytime", type = SimpleEntity.MethodType.SET)
    void setDeliverytime(String value);

    @SimpleEntity.Alias(alias = "deliverytimedateformated", type = SimpleEntity.MethodType.SET)
    void setDeliverytimedateformated(String value);

    @SimpleEntity.Alias(alias = "deliverytimehourformated", type = SimpleEntity.MethodType.SET)
    void setDeliverytimehourformated(String value);

    @SimpleEntity.Alias(alias = "pickuptime", type = SimpleEntity.MethodType.SET)
    void setPickuptime(String value);

    @SimpleEntity.Alias(alias = "pickuptimedateformated", type = SimpleEntity.MethodType.SET)
    void setPickuptimedateformated(String value);

    @SimpleEntity.Alias(alias = "pickuptimehourformated", type = SimpleEntity.MethodType.SET)
    void setPickuptimehourformated(String value);

    @SimpleEntity.Alias(alias = "deliverytransport", type = SimpleEntity.MethodType.SET)
    void setDeliverytransport(String value);

    @SimpleEntity.Alias(alias = "deliverytrackingurl", type = SimpleEntity.MethodType.SET)
    void setDeliverytrackingurl(String value);

    @SimpleEntity.Alias(alias = "firstpaymenttype", type = SimpleEntity.MethodType.SET)
    void setFirstpaymenttype(String value);

    @SimpleEntity.Alias(alias = "deliverytimelabel", type = SimpleEntity.MethodType.SET)
    void setDeliverytimelabel(String value);

    @SimpleEntity.Alias(alias = "pickuptimelabel", type = SimpleEntity.MethodType.SET)
    void setPickuptimelabel(String value);

    @SimpleEntity.Alias(alias = "customerwishtimelabel", type = SimpleEntity.MethodType.SET)
    void setCustomerwishtimelabel(String value);

    @SimpleEntity.Alias(alias = "deliverydriver", type = SimpleEntity.MethodType.SET)
    void setDeliverydriver(DeliveryDriver value);

    @SimpleEntity.Alias(alias = "profile", type = SimpleEntity.MethodType.SET)
    void setProfile(Profile value);

    @SimpleEntity.Alias(alias = "store_name", type = SimpleEntity.MethodType.SET)
    void setStoreName(String value);

    @SimpleEntity.Alias(alias = "items", type = SimpleEntity.MethodType.SET)
    void setItems(List<OrderItem> value);

    @SimpleEntity.Alias(alias = "coupons", type = SimpleEntity.MethodType.SET)
    void setCoupons(List<String> value);

    @SimpleEntity.Alias(alias = "footer", type = SimpleEntity.MethodType.SET)
    void setFooter(FooterLineItems value);

    @SimpleEntity.Alias(alias = "total", type = SimpleEntity.MethodType.SET)
    void setTotal(Price value);

    @SimpleEntity.Alias(alias = "bestdatelongformat", type = SimpleEntity.MethodType.SET)
    void setBestdatelongformat(String value);

    @SimpleEntity.Alias(alias = "bestadresslongformat", type = SimpleEntity.MethodType.SET)
    void setBestadresslongformat(String value);

    @SimpleEntity.Alias(alias = "store_address", type = SimpleEntity.MethodType.SET)
    void setStoreAddress(String value);

    @SimpleEntity.Alias(alias = "profile_address_formatted", type = SimpleEntity.MethodType.SET)
    void setProfileAddressFormatted(String value);

    @SimpleEntity.Alias(alias = "order_id_formatted", type = SimpleEntity.MethodType.SET)
    void setOrderIdFormatted(String value);

    @SimpleEntity.Alias(alias = "nb_items_formatted", type = SimpleEntity.MethodType.SET)
    void setNbItemsFormatted(String value);

    @SimpleEntity.Alias(alias = "store_phone_number", type = SimpleEntity.MethodType.SET)
    void setStorePhoneNumber(String value);

    @SimpleEntity.Alias(alias = "status_title", type = SimpleEntity.MethodType.SET)
    void setStatusTitle(String value);
}
