/*
 * Reports an applied promo coupon to CommerceTracking, and requires both a cart and a non-empty
 * coupon id.
 */
package com.zenravel.mbv_commerce_plugin.command;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceTracking;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractPromoCouponAppliedTrackingCommand;
import com.zenravel.mbv_commerce_plugin.base.entity.ICart;

import java.util.Map;

public class PromoCouponAppliedTrackingCommand extends AbstractPromoCouponAppliedTrackingCommand {

    @Override
    public void execute(IMobyContext context, Map<String, Object> map, SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {

        ICart cart = getCart();
        String couponId = getCouponId();

        // If the cart is missing or the coupon id is null or empty, the command fails with an
        // empty code and makes no tracking call.
        if(cart!=null && couponId!=null && !couponId.isEmpty()) {

            CommerceTracking.sharedInstance.applyCouponProcess(context.getContext(),couponId,cart);

            simpleInstructionListener.receiveSuccess();

        }else
            simpleInstructionListener.receiveFailure("","Cart or coupon id is null");
    }
}
