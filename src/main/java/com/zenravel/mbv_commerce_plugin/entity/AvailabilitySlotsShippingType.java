/*
 * Gson-mapped reference to a shipping type as nested inside availability slots, holding its tid,
 * its display name and its shipping_type value.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IAvailabilitySlotsShippingType;

public class AvailabilitySlotsShippingType extends SimpleEntity implements IAvailabilitySlotsShippingType {

    @SerializedName("tid")
    private String mTid;
    @SerializedName("name")
    private String mName;

    public AvailabilitySlotsShippingType() {
    }

    @Override
    public String getTid() {
        return mTid;
    }

    @Override
    public void setTid(String tid) {
        this.mTid = tid;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public void setName(String name) {
        this.mName = name;
    }
    /**
     * Declared after the accessors but mapped like the other fields; Gson reads the JSON key
     * shipping_type into it whatever the declaration order.
     */
    @SerializedName("shipping_type")
    private String mShippingType;

    @Override
    public String getShippingType() {
        return mShippingType;
    }

    @Override
    public void setShippingType(String shippingtype) {
        this.mShippingType = shippingtype;
    }
}
