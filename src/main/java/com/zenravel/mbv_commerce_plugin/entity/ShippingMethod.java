/*
 * Shipping method record that Gson fills, nesting other entities. It holds a list of PaymentMethod
 * from payments_types, a Price from base_rate and a ShippingLimits from limits. It also carries an
 * id, a title, transport type strings, a shipping type string and a validity flag. Getters hand
 * back the stored references themselves, so changes to a returned list are visible in this object.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IShippingMethod;

import java.util.List;

public class ShippingMethod extends SimpleEntity implements IShippingMethod {


    @SerializedName("id")
    private String mId;
    @SerializedName("title")
    private String mTitle;
    /**
     * The annotation value, not the field name, must match the server key. Changing it leaves this
     * list null after parsing.
     */
    @SerializedName("payments_types")
    private  List<PaymentMethod> mPaymentstype;
    @SerializedName("transports_type")
    private List<String> mTransportstype;
    @SerializedName("shipping_type")
    private String mShippingtype;
    /**
     * Boxed Boolean, so a missing valid key gives null rather than false.
     */
    @SerializedName("valid")
    private Boolean mValid;
    /**
     * Parsed by Gson with Price's own mapping, and null when base_rate is absent.
     */
    @SerializedName("base_rate")
    private Price mBaserate;
    @SerializedName("limits")
    private ShippingLimits mLimits;

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public void setId(String id) {
        this.mId = id;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public void setTitle(String title) {
        this.mTitle = title;
    }

    @Override
    public List<PaymentMethod> getPaymentstype() {
        return mPaymentstype;
    }

    @Override
    public void setPaymentstype(List<PaymentMethod> paymentstype) {
        this.mPaymentstype = paymentstype;
    }

    @Override
    public List<String> getTransportstype() {
        return mTransportstype;
    }

    @Override
    public void setTransportstype(List<String> transportstype) {
        this.mTransportstype = transportstype;
    }

    @Override
    public String getShippingtype() {
        return mShippingtype;
    }

    @Override
    public void setShippingtype(String shippingtype) {
        this.mShippingtype = shippingtype;
    }

    @Override
    public Boolean getValid() {
        return mValid;
    }

    @Override
    public void setValid(Boolean valid) {
        this.mValid = valid;
    }

    @Override
    public Price getBaserate() {
        return mBaserate;
    }

    @Override
    public void setBaserate(Price baserate) {
        this.mBaserate = baserate;
    }

    @Override
    public ShippingLimits getLimits() {
        return mLimits;
    }

    @Override
    public void setLimits(ShippingLimits limits) {
        this.mLimits = limits;
    }
}
