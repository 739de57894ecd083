/*
 * Base for instructions that apply a coupon to an order, reading the "order_id" and "coupon"
 * parameters. Subclasses get the values through getOrderId and getCoupon, and no result is
 * declared.
 */
package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction.Parameter;

/**
 * ApplyCoupon Command abstract class
 */
public abstract class AbstractApplyCouponCommand extends SimpleDataInstruction {

    @Parameter(key = "order_id")
    private String mOrderId;
    @Parameter(key = "coupon")
    private String mCoupon;


    /**
     * Returns the coupon
     *
     * @return
     */
    public String getCoupon() {
        return mCoupon;
    }

    /**
     * Returns the OrdrerId
     *
     * @return
     */
    public String getOrderId() {
        return mOrderId;
    }

}
