/*
 * Base for the instruction that records the start of checkout. It holds the ICart and payment type
 * from the "cart" and "payment_type" parameters, the same inputs that
 * CommerceTracking.beginCheckoutProcess takes. That method needs a cart whose total and shipping
 * type are non-null.
 */
package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction.Parameter;
import com.zenravel.mbv_commerce_plugin.base.entity.ICart;

/**
 * CheckoutBeginning TrackingCommand abstract class
 */
public abstract class AbstractCheckoutBeginningTrackingCommand extends SimpleDataInstruction {

    @Parameter(key = "cart")
    private ICart mCart;

    @Parameter(key = "payment_type")
    private String mPaymentType;

    /**
     * Returns the Cart
     *
     * @return
     */
    public ICart getCart() {
        return mCart;
    }

    /**
     * Returns the Payment method
     *
     * @return
     */
    public String getPaymentType() {
        return mPaymentType;
    }
}
