/*
 * Reports a removed promo coupon to CommerceTracking for the configured cart and coupon id, and
 * fails when either is missing.
 */
package com.zenravel.mbv_commerce_plugin.command;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceTracking;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractPromoCouponRemovedTrackingCommand;
import com.zenravel.mbv_commerce_plugin.entity.Cart;

import java.util.Map;

public class PromoCouponRemovedTrackingCommand extends AbstractPromoCouponRemovedTrackingCommand{
    @Override
    public void execute(IMobyContext context, Map<String, Object> map, SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {

        // Typed as the concrete Cart, whereas the applied-coupon tracker takes an ICart.
        Cart cart = getCart();

        String couponId = getCouponId();

        // A missing cart or an empty coupon id fails with an empty code and skips tracking.
        if(cart!=null && couponId!=null && !couponId.isEmpty()) {

            CommerceTracking.sharedInstance.removeCouponProcess(context.getContext(),couponId,cart);

            simpleInstructionListener.receiveSuccess();

        }else
            simpleInstructionListener.receiveFailure("","Cart or coupon id is null");
    }
}
