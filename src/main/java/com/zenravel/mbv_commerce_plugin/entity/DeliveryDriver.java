/*
 * Delivery driver entity whose name and phone Gson maps from the JSON keys "name" and "phone",
 * with plain getters and setters.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IDeliveryDriver;

public class DeliveryDriver extends SimpleEntity implements IDeliveryDriver {

    @SerializedName("name")
    private String mName;

    /**
     * Kept as the string received; no phone format is checked.
     */
    @SerializedName("phone")
    private String mPhone;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        this.mPhone = phone;
    }

}
