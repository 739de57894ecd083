/*
 * Entity contract for a landing page with address, logo and banner strings, delivery and pickup
 * flags, and a list of restaurant entities, each bound by matching GET and SET aliases.
 */
package com.zenravel.application.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

import java.util.List;

public interface IMktPlaceLandingPageData extends IEntity {

    @SimpleEntity.Alias(alias = "address",type = SimpleEntity.MethodType.GET)
    String getAddress();

    @SimpleEntity.Alias(alias = "logo",type = SimpleEntity.MethodType.GET)
    String getLogo();

    @SimpleEntity.Alias(alias = "banner",type = SimpleEntity.MethodType.GET)
    String getBanner();

    /**
     * The flags are boxed Boolean values, so they may be null as well as true or false, and
     * unboxing a null throws NullPointerException.
     */
    @SimpleEntity.Alias(alias = "is_delivery",type = SimpleEntity.MethodType.GET)
    Boolean getIsDelivery();

    @SimpleEntity.Alias(alias = "is_pickup",type = SimpleEntity.MethodType.GET)
    Boolean getIsPickup();

    /**
     * Because of the wildcard element type, the setter accepts a list of any IEntity subtype, but
     * elements read back are known only as IEntity.
     */
    @SimpleEntity.Alias(alias = "restaurants",type = SimpleEntity.MethodType.GET)
    List<? extends IEntity> getRestaurants();

    // Setters

    @SimpleEntity.Alias(alias = "address",type = SimpleEntity.MethodType.SET)
    void setAddress(String p);

    @SimpleEntity.Alias(alias = "logo",type = SimpleEntity.MethodType.SET)
    void setLogo(String p);

    @SimpleEntity.Alias(alias = "banner",type = SimpleEntity.MethodType.SET)
    void setBanner(String p);

    @SimpleEntity.Alias(alias = "is_delivery",type = SimpleEntity.MethodType.SET)
    void setIsDelivery(Boolean p);

    @SimpleEntity.Alias(alias = "is_pickup",type = SimpleEntity.MethodType.SET)
    void setIsPickup(Boolean p);

    @SimpleEntity.Alias(alias = "restaurants",type = SimpleEntity.MethodType.SET)
    void setRestaurants(List<? extends IEntity> p);

}
