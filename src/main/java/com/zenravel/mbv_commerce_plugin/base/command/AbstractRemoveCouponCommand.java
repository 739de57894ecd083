/*
 * Abstract instruction taking two string inputs, order_id and coupon. Each is read-only to
 * subclasses because the private fields have getters but no setters.
 */
package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;

@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class AbstractRemoveCouponCommand extends SimpleDataInstruction {

    @SimpleInstruction.Parameter(key = "order_id")
    private String mOrderId;
    public String getOrderId() {
        return mOrderId;
    }

    @SimpleInstruction.Parameter(key = "coupon")
    private String mCoupon;
    public String getCoupon() {
        return mCoupon;
    }

}
