/*
 * Extra data attached to a footer row; only the coupon code is held, and FooterLineItems treats
 * null or empty as having no coupon.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IFooterLineItemMetaData;

public class FooterLineItemMetaData extends SimpleEntity implements IFooterLineItemMetaData {
    @SerializedName("coupon")
    private String mCoupon;

    public String getCoupon() {
        return mCoupon;
    }

    public void setCoupon(String mCoupon) {
        this.mCoupon = mCoupon;
    }

}
