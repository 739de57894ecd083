/*
 * One labelled row of an order summary footer, such as subtotal, discount, shipping or total, as
 * Gson fills it from the label, type, meta and price keys. @Expose on every field keeps them all
 * bound when Gson is set to require that annotation.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IFooterLineItem;

public class FooterLineItem extends SimpleEntity implements IFooterLineItem {

    @Expose
    @SerializedName("label")
    private String mLabel;
    @Expose
    @SerializedName("type")
    private String mType;
    /**
     * FooterLineItems reads the coupon from this meta to split discount rows, so any row in a
     * discount list must carry a non-null meta.
     */
    @Expose
    @SerializedName("meta")
    private FooterLineItemMetaData mMeta;
    @Expose
    @SerializedName("price")
    private Price mPrice;

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String mLabel) {
        this.mLabel = mLabel;
    }

    public String getType() {
        return mType;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public Price getPrice() {
        return mPrice;
    }

    public void setPrice(Price mPrice) {
        this.mPrice = mPrice;
    }

    public FooterLineItemMetaData getMeta() {
        return mMeta;
    }

    public void setMeta(FooterLineItemMetaData mMeta) {
        this.mMeta = mMeta;
    }
}
