/*
 * Holds the values a landing page presents: a list of entities, an address string, a delivery
 * flag, a pickup flag, a logo and a banner. Every value is stored as given. The flags are Boolean
 * objects, so each can be null as well as true or false.
 */
package com.zenravel.application.entity;

import com.zenravel.application.base.entity.IMktPlaceLandingPageData;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

import java.util.List;

public class MktPlaceLandingPageData extends SimpleEntity implements IMktPlaceLandingPageData {

    /**
     * The wildcard type accepts a list of any IEntity subtype. Code that holds the list through
     * this type cannot add any element other than null.
     */
    private List<? extends IEntity>     mRestaurants;
    private String                      mAddress;
    /**
     * Null until set; unboxing it to a boolean in that state throws NullPointerException.
     */
    private Boolean                     mIsDelivery;
    private Boolean                     mIsPickup;
    private String                      mLogo;
    private String                      mBanner;

    @Override
    public List<? extends IEntity> getRestaurants() {
        return mRestaurants;
    }

    @Override
    public void setRestaurants(List<? extends IEntity> restaurants) {
        this.mRestaurants = restaurants;
    }

    @Override
    public String getAddress() {
        return mAddress;
    }

    @Override
    public void setAddress(String address) {
        this.mAddress = address;
    }

    @Override
    public Boolean getIsDelivery() {
        return mIsDelivery;
    }

    @Override
    public void setIsDelivery(Boolean is_delivery) {
        this.mIsDelivery = is_delivery;
    }

    @Override
    public Boolean getIsPickup() {
        return mIsPickup;
    }

    @Override
    public void setIsPickup(Boolean is_pickup) {
        this.mIsPickup = is_pickup;
    }

    @Override
    public String getLogo() {
        return mLogo;
    }

    @Override
    public void setLogo(String logo) {
        this.mLogo = logo;
    }

    @Override
    public String getBanner() {
        return mBanner;
    }

    @Override
    public void setBanner(String banner) {
        this.mBanner = banner;
    }
}
