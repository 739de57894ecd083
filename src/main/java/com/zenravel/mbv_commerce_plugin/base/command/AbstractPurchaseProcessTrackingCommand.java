/*
 * Abstract instruction holding three inputs under the keys cart, payment_type and purchase_status.
 * The private fields have getters but no setters, so subclasses can read them but not assign them.
 */
package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.base.entity.ICart;

@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class AbstractPurchaseProcessTrackingCommand extends SimpleDataInstruction {

    @SimpleInstruction.Parameter(key = "cart")
    private ICart mCart;
    public ICart getCart() {
        return mCart;
    }

    @SimpleInstruction.Parameter(key = "payment_type")
    private String mPaymentType;
    public String getPaymentType() {
        return mPaymentType;
    }

    // Boxed Boolean, so getPurchaseStatus may return null, and unboxing that to boolean would
    // throw.
    @SimpleInstruction.Parameter(key = "purchase_status")
    private Boolean mPurchaseStatus;
    public Boolean getPurchaseStatus() {
        return mPurchaseStatus;
    }

}
