/*
 * Declares the accessors of a store entity on top of IEntity. Each field is a getter and setter
 * pair sharing one SimpleEntity.Alias key, and nid is the only field marked SimpleEntity.Uid.
 * Scalar fields such as phone, address, coordinates, distance and the many flags are plain
 * strings, Booleans or Doubles. The richer parts, namely offers, booking, shippings, news, office
 * hours, tags and description, are typed to the plugin's concrete entity classes.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.Booking;
import com.zenravel.mbv_commerce_plugin.entity.DiscountOffers;
import com.zenravel.mbv_commerce_plugin.entity.StoreDescription;
import com.zenravel.mbv_commerce_plugin.entity.StoreNews;
import com.zenravel.mbv_commerce_plugin.entity.StoreNewsTopic;
import com.zenravel.mbv_commerce_plugin.entity.StoreNext;
import com.zenravel.mbv_commerce_plugin.entity.StoreOfficeHour;
import com.zenravel.mbv_commerce_plugin.entity.StoreShippings;
import com.zenravel.mbv_commerce_plugin.entity.StoreShippingsData;
import com.zenravel.mbv_commerce_plugin.entity.StoreTag;

import java.util.List;

public interface IStore extends IEntity {

    /**
     * nid is the only field in this interface with SimpleEntity.Uid, and the annotation sits on
     * the getter only, not on setNid.
     */
    @SimpleEntity.Alias(alias = "nid", type = SimpleEntity.MethodType.GET)
    @SimpleEntity.Uid
    String getNid();

    @SimpleEntity.Alias(alias = "nid", type = SimpleEntity.MethodType.SET)
    void setNid(String nid);

    @Override
    @SimpleEntity.Alias(alias = "title", type = SimpleEntity.MethodType.GET)
    String getTitle();

    @SimpleEntity.Alias(alias = "title", type = SimpleEntity.MethodType.SET)
    void setTitle(String title);

    @SimpleEntity.Alias(alias = "subtitle", type = SimpleEntity.MethodType.GET)
    String getSubtitle();

    @SimpleEntity.Alias(alias = "subtitle", type = SimpleEntity.MethodType.SET)
    void setSubtitle(String subtitle);

    /**
     * image and image_home are separate aliases with separate accessors, and the interface links
     * them in no way.
     */
    @SimpleEntity.Alias(alias = "image", type = SimpleEntity.MethodType.GET)
    String getImage();

    @SimpleEntity.Alias(alias = "image", type = SimpleEntity.MethodType.SET)
    void setImage(String image);

    @SimpleEntity.Alias(alias = "image_home", type = SimpleEntity.MethodType.GET)
    String getImageHome();

    @SimpleEntity.Alias(alias = "image_home", type = SimpleEntity.MethodType.SET)
    void setImageHome(String image_home);

    @SimpleEntity.Alias(alias = "phone", type = SimpleEntity.MethodType.GET)
    String getPhone();

    @SimpleEntity.Alias(alias = "phone", type = SimpleEntity.MethodType.SET)
    void setPhone(String phone);

    @Override
    @SimpleEntity.Alias(alias = "email", type = SimpleEntity.MethodType.GET)
    String getEmail();

    @SimpleEntity.Alias(alias = "email", type = SimpleEntity.MethodType.SET)
    void setEmail(String email);

    @SimpleEntity.Alias(alias = "address", type = SimpleEntity.MethodType.GET)
    String getAddress();

    @SimpleEntity.Alias(alias = "address", type = SimpleEntity.MethodType.SET)
    void setAddress(String address);

    /**
     * latlon and latlon_formatted are both strings under separate aliases, and nothing here
     * derives the formatted one from the raw one, so keep them in step when changing either.
     */
    @SimpleEntity.Alias(alias = "latlon", type = SimpleEntity.MethodType.GET)
    String getLatlon();

    @SimpleEntity.Alias(alias = "latlon", type = SimpleEntity.MethodType.SET)
    void setLatlon(String latlon);

    @SimpleEntity.Alias(alias = "latlon_formatted", type = SimpleEntity.MethodType.GET)
    String getLatlonFormatted();

    @SimpleEntity.Alias(alias = "latlon_formatted", type = SimpleEntity.MethodType.SET)
    void setLatlonFormatted(String latlon_formatted);

    /**
     * distance_label is display text, while distance_value below is a separate Double. A numeric
     * sort must use distance_value and check it for null first, since the boxed type allows null.
     */
    @SimpleEntity.Alias(alias = "distance_label", type = SimpleEntity.MethodType.GET)
    String getDistanceLabel();

    @SimpleEntity.Alias(alias = "distance_label", type = SimpleEntity.MethodType.SET)
    void setDistanceLabel(String distance_label);

    @SimpleEntity.Alias(alias = "collect", type = SimpleEntity.MethodType.GET)
    String getCollect();

    @SimpleEntity.Alias(alias = "collect", type = SimpleEntity.MethodType.SET)
    void setCollect(String collect);

    @SimpleEntity.Alias(alias = "distance_value", type = SimpleEntity.MethodType.GET)
    Double getDistanceValue();

    @SimpleEntity.Alias(alias = "distance_value", type = SimpleEntity.MethodType.SET)
    void setDistanceValue(Double distance_value);

    /**
     * opening_state and state_label are free strings with no enum constraining them, so any
     * comparison must match the exact text the data carries.
     */
    @SimpleEntity.Alias(alias = "opening_state", type = SimpleEntity.MethodType.GET)
    String getOpeningState();

    @SimpleEntity.Alias(alias = "opening_state", type = SimpleEntity.MethodType.SET)
    void setOpeningState(String opening_state);

    @SimpleEntity.Alias(alias = "state_label", type = SimpleEntity.MethodType.GET)
    String getStateLabel();

    @SimpleEntity.Alias(alias = "state_label", type = SimpleEntity.MethodType.SET)
    void setStateLabel(String state_label);

    @SimpleEntity.Alias(alias = "condition", type = SimpleEntity.MethodType.GET)
    String getCondition();

    @SimpleEntity.Alias(alias = "condition", type = SimpleEntity.MethodType.SET)
    void setCondition(String condition);

    /**
     * offers holds a DiscountOffers entity, and available_discount_count further down is a
     * separate Double that nothing here computes from it.
     */
    @SimpleEntity.Alias(alias = "offers", type = SimpleEntity.MethodType.GET)
    DiscountOffers getOffers();

    @SimpleEntity.Alias(alias = "offers", type = SimpleEntity.MethodType.SET)
    void setOffers(DiscountOffers offers);

    /**
     * auto_delivery, accept_orders, can_checkout, is_closest, check_postal_code and check_distance
     * are all boxed Booleans, so the type allows each to be null. Use Boolean.TRUE.equals or a
     * null check before branching on any of them.
     */
    @SimpleEntity.Alias(alias = "auto_delivery", type = SimpleEntity.MethodType.GET)
    Boolean getAutoDelivery();

    @SimpleEntity.Alias(alias = "auto_delivery", type = SimpleEntity.MethodType.SET)
    void setAutoDelivery(Boolean auto_delivery);

    @SimpleEntity.Alias(alias = "booking", type = SimpleEntity.MethodType.GET)
    Booking getBooking();

    @SimpleEntity.Alias(alias = "booking", type = SimpleEntity.MethodType.SET)
    void setBooking(Booking booking);

    /**
     * shippings is a single StoreShippings entity, while hours_news at the end is a List of
     * StoreShippingsData, a different type under a different alias.
     */
    @SimpleEntity.Alias(alias = "shippings", type = SimpleEntity.MethodType.GET)
    StoreShippings getShippings();

    @SimpleEntity.Alias(alias = "shippings", type = SimpleEntity.MethodType.SET)
    void setShippings(StoreShippings shippings);

    @SimpleEntity.Alias(alias = "accept_orders", type = SimpleEntity.MethodType.GET)
    Boolean getAcceptOrders();

    @SimpleEntity.Alias(alias = "accept_orders", type = SimpleEntity.MethodType.SET)
    void setAcceptOrders(Boolean accept_orders);

    @SimpleEntity.Alias(alias = "can_checkout", type = SimpleEntity.MethodType.GET)
    Boolean getCanCheckout();

    @SimpleEntity.Alias(alias = "can_checkout", type = SimpleEntity.MethodType.SET)
    void setCanCheckout(Boolean can_checkout);

    /**
     * email_order is its own alias, apart from the email field inherited from IEntity above.
     */
    @SimpleEntity.Alias(alias = "email_order", type = SimpleEntity.MethodType.GET)
    String getEmailOrder();

    @SimpleEntity.Alias(alias = "email_order", type = SimpleEntity.MethodType.SET)
    void setEmailOrder(String email_order);

    @SimpleEntity.Alias(alias = "is_closest", type = SimpleEntity.MethodType.GET)
    Boolean getIsClosest();

    @SimpleEntity.Alias(alias = "is_closest", type = SimpleEntity.MethodType.SET)
    void setIsClosest(Boolean is_closest);

    @SimpleEntity.Alias(alias = "check_postal_code", type = SimpleEntity.MethodType.GET)
    Boolean getCheckPostalCode();

    @SimpleEntity.Alias(alias = "check_postal_code", type = SimpleEntity.MethodType.SET)
    void setCheckPostalCode(Boolean check_postal_code);

    @SimpleEntity.Alias(alias = "check_distance", type = SimpleEntity.MethodType.GET)
    Boolean getCheckDistance();

    @SimpleEntity.Alias(alias = "check_distance", type = SimpleEntity.MethodType.SET)
    void setCheckDistance(Boolean check_distance);

    /**
     * home_message is typed StoreNewsTopic while store_news is StoreNews, so the two news-related
     * aliases hold different types.
     */
    @SimpleEntity.Alias(alias = "home_message", type = SimpleEntity.MethodType.GET)
    StoreNewsTopic getHomeMessage();

    @SimpleEntity.Alias(alias = "home_message", type = SimpleEntity.MethodType.SET)
    void setHomeMessage(StoreNewsTopic home_message);

    @SimpleEntity.Alias(alias = "store_news", type = SimpleEntity.MethodType.GET)
    StoreNews getStoreNews();

    @SimpleEntity.Alias(alias = "store_news", type = SimpleEntity.MethodType.SET)
    void setStoreNews(StoreNews store_news);

    /**
     * available_discount_count is a Double, not an integer type, so a count of 3 is held as 3.0.
     * It needs a null check and intValue() before any integer use.
     */
    @SimpleEntity.Alias(alias = "available_discount_count", type = SimpleEntity.MethodType.GET)
    Double getAvailableDiscountCount();

    @SimpleEntity.Alias(alias = "available_discount_count", type = SimpleEntity.MethodType.SET)
    void setAvailableDiscountCount(Double available_discount_count);

    @SimpleEntity.Alias(alias = "next", type = SimpleEntity.MethodType.GET)
    StoreNext getNext();

    @SimpleEntity.Alias(alias = "next", type = SimpleEntity.MethodType.SET)
    void setNext(StoreNext next);

    /**
     * food_type is a single string and food_type_list is a List of strings, each under its own
     * alias, and nothing here keeps them consistent.
     */
    @SimpleEntity.Alias(alias = "food_type", type = SimpleEntity.MethodType.GET)
    String getFoodType();

    @SimpleEntity.Alias(alias = "food_type", type = SimpleEntity.MethodType.SET)
    void setFoodType(String food_type);

    @SimpleEntity.Alias(alias = "food_type_list", type = SimpleEntity.MethodType.GET)
    List<String> getFoodTypeList();

    @SimpleEntity.Alias(alias = "food_type_list", type = SimpleEntity.MethodType.SET)
    void setFoodTypeList(List<String> food_type_list);

    @SimpleEntity.Alias(alias = "store_office_hour", type = SimpleEntity.MethodType.GET)
    StoreOfficeHour getStoreOfficeHour();

    @SimpleEntity.Alias(alias = "store_office_hour", type = SimpleEntity.MethodType.SET)
    void setStoreOfficeHour(StoreOfficeHour store_office_hour);

    /**
     * tags is a List of the concrete StoreTag class.
     */
    @SimpleEntity.Alias(alias = "tags", type = SimpleEntity.MethodType.GET)
    List<StoreTag> getTags();

    @SimpleEntity.Alias(alias = "tags", type = SimpleEntity.MethodType.SET)
    void setTags(List<StoreTag> tags);

    /**
     * description returns a StoreDescription entity, unlike IShippingType, where the description
     * alias holds a plain String.
     */
    @SimpleEntity.Alias(alias = "description", type = SimpleEntity.MethodType.GET)
    StoreDescription getDescription();

    @SimpleEntity.Alias(alias = "description", type = SimpleEntity.MethodType.SET)
    void setDescription(StoreDescription description);

    /**
     * hours_news reuses the StoreShippingsData type as a list under its own alias, separate from
     * the shippings field.
     */
    @SimpleEntity.Alias(alias = "hours_news", type = SimpleEntity.MethodType.GET)
    List<StoreShippingsData> getHoursNews();

    @SimpleEntity.Alias(alias = "hours_news", type = SimpleEntity.MethodType.SET)
    void setHoursNews(List<StoreShippingsData> hours_news);

}
