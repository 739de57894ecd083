/*
 * Defines a plugin event fired as checkout begins, with the cart and the chosen payment type as
 * parameters set through chained setters.
 */
package com.zenravel.mbv_commerce_plugin.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;
import com.zenravel.mbv_commerce_plugin.base.entity.ICart;

@PluginEvent.EventName(key = "mbv_commerce_plugin.onCheckoutBeginning")
public class OnCheckoutBeginningEvent extends PluginEvent {

    @Parameter(key = "cart")
    private ICart              mCart;

    /**
     * The payment type is a free-form String, and this class does not check it against any list of
     * values.
     */
    @Parameter(key = "payment_type")
    private String             mPaymentType;


    public OnCheckoutBeginningEvent setCart(ICart pCart) {
        mCart = pCart;
        return this;
    }

    public OnCheckoutBeginningEvent setPaymentType(String pPaymentType) {
        mPaymentType = pPaymentType;
        return this;
    }

    public OnCheckoutBeginningEvent(IMobyContext pContext) {
        super(pContext);
    }
}
