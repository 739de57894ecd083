/*
 * Abstract instruction with the same two parameter keys, cart and coupon_id, as the applied-coupon
 * command. Here the cart field is the concrete Cart entity rather than the ICart interface.
 */
package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.Cart;

@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class AbstractPromoCouponRemovedTrackingCommand extends SimpleDataInstruction {

    @SimpleInstruction.Parameter(key = "cart")
    private Cart mCart;
    public Cart getCart() {
        return mCart;
    }

    @SimpleInstruction.Parameter(key = "coupon_id")
    private String mCouponId;
    public String getCouponId() {
        return mCouponId;
    }

}
