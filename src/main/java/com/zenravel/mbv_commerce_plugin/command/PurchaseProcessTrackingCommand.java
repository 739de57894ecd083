/*
 * Reports a purchase to CommerceTracking with the cart, the payment type and the outcome, and
 * requires a cart and a non-empty payment type.
 */
package com.zenravel.mbv_commerce_plugin.command;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceTracking;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractPurchaseProcessTrackingCommand;
import com.zenravel.mbv_commerce_plugin.base.entity.ICart;

import java.util.Map;

public class PurchaseProcessTrackingCommand extends AbstractPurchaseProcessTrackingCommand {

    @Override
    public void execute(IMobyContext context, Map<String, Object> map, SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {

        ICart cart = getCart();

        String paymentType = getPaymentType();

        Boolean status = getPurchaseStatus();

        // A null status counts as false, so tracking still runs instead of throwing when the
        // Boolean is unboxed.
        boolean purchaseStatus = false;
        if (status != null) {
            purchaseStatus = status;
        }

        // The status is optional; only the cart and the payment type decide between tracking and
        // failure.
        if(cart!=null && paymentType != null && !paymentType.isEmpty()) {

            CommerceTracking.sharedInstance.purchaseProcess(context.getContext(), paymentType, cart, purchaseStatus);

            simpleInstructionListener.receiveSuccess();

        }else
            simpleInstructionListener.receiveFailure("","Cart or Payment Type is null");
    }
}
