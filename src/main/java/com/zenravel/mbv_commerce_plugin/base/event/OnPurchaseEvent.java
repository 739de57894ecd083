/*
 * Defines a plugin event reporting a purchase, carrying the cart, the payment type and a purchase
 * status. Each is set through a setter that returns this, so the calls can be chained.
 */
package com.zenravel.mbv_commerce_plugin.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;
import com.zenravel.mbv_commerce_plugin.base.entity.ICart;

@PluginEvent.EventName(key = "mbv_commerce_plugin.onPurchase")
public class OnPurchaseEvent extends PluginEvent {

    @Parameter(key = "cart")
    private ICart              mCart;

    @Parameter(key = "payment_type")
    private String             mPaymentType;

    /**
     * A boxed Boolean, so besides true and false the status stays null when setPurchaseStatus is
     * never called.
     */
    @Parameter(key = "purchase_status")
    private Boolean            mPurchaseStatus;


    public OnPurchaseEvent setCart(ICart pCart) {
        mCart = pCart;
        return this;
    }

    public OnPurchaseEvent setPaymentType(String pPaymentType) {
        mPaymentType = pPaymentType;
        return this;
    }

    public OnPurchaseEvent setPurchaseStatus(Boolean purchaseStatus) {
        mPurchaseStatus = purchaseStatus;
        return this;
    }

    public OnPurchaseEvent(IMobyContext pContext) {
        super(pContext);
    }

}
