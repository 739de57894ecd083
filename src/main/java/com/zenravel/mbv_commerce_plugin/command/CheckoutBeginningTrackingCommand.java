/*
 * Sends a checkout-start tracking event. execute passes the payment type and cart to the shared
 * CommerceTracking instance and reports success. If the cart is null, or the payment type is null
 * or empty, it fails with an empty code and a fixed message.
 */
package com.zenravel.mbv_commerce_plugin.command;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceTracking;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractCheckoutBeginningTrackingCommand;
import com.zenravel.mbv_commerce_plugin.base.entity.ICart;

import java.util.Map;

public class CheckoutBeginningTrackingCommand extends AbstractCheckoutBeginningTrackingCommand {
    @Override
    public void execute(IMobyContext context, Map<String, Object> previousResults, SimpleInstruction.SimpleInstructionListener callback) {
        ICart cart = this.getCart();
        String paymentId = getPaymentType();

        // Both values are required, and tracking is skipped entirely if either is missing.
        if (cart != null && paymentId != null && !paymentId.isEmpty()) {
            CommerceTracking.sharedInstance.beginCheckoutProcess(context.getContext(), paymentId, cart);
            callback.receiveSuccess();
        } else {
            callback.receiveFailure("", "Cart or Payment Type is null");
        }

    }
}
