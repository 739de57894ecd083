/*
 * Gson-mapped pair of amount bounds plus a label, read from max_amount, min_amount and label.
 * ShippingMethod holds one of these under its limits key.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IShippingLimits;

public class ShippingLimits extends SimpleEntity implements IShippingLimits {
    /**
     * Both bounds are boxed Doubles, so either stays null when its key is missing from the JSON,
     * and callers must check before unboxing.
     */
    @SerializedName("max_amount")
    private Double mMaxamount;
    @SerializedName("min_amount")
    private Double mMinamount;
    @SerializedName("label")
    private String mLabel;
    @Override
    public Double getMaxamount() {
        return mMaxamount;
    }

    @Override
    public void setMaxamount(Double maxamount) {
        this.mMaxamount = maxamount;
    }

    @Override
    public Double getMinamount() {
        return mMinamount;
    }

    @Override
    public void setMinamount(Double minamount) {
        this.mMinamount = minamount;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    @Override
    public void setLabel(String label) {
        this.mLabel = label;
    }
}
