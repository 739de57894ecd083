/*
 * Plain data holder for one payment option, filled by Gson from the keys id, enable, available,
 * label and amount, with no logic beyond its accessors.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IPaymentMethod;

public class PaymentMethod extends SimpleEntity implements IPaymentMethod {

    @SerializedName(value = "id")
    private String mId;

    /**
     * These boxed Boolean and Double fields stay null when their key is absent from the JSON, so
     * callers see null rather than false or zero.
     */
    @SerializedName(value = "enable")
    private Boolean mEnable;

    @SerializedName(value = "available")
    private Boolean mAvailable;

    @SerializedName(value = "label")
    private String mLabel;

    @SerializedName(value = "amount")
    private Double mAmount;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public Boolean getEnable() {
        return mEnable;
    }

    public void setEnable(Boolean enable) {
        mEnable = enable;
    }

    public Boolean getAvailable() {
        return mAvailable;
    }

    public void setAvailable(Boolean available) {
        mAvailable = available;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public Double getAmount() {
        return mAmount;
    }

    public void setAmount(Double amount) {
        mAmount = amount;
    }
}
