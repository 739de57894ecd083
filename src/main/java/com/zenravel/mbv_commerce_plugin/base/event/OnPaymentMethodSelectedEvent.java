/*
 * Defines a plugin event announcing the chosen payment method, with the selected PaymentMethod as
 * its single parameter.
 */
package com.zenravel.mbv_commerce_plugin.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;
import com.zenravel.mbv_commerce_plugin.entity.PaymentMethod;

@PluginEvent.EventName(key = "mbv_commerce_plugin.onPaymentMethodSelected")
public class OnPaymentMethodSelectedEvent extends PluginEvent {

    @Parameter(key = "payment_method_selected")
    private PaymentMethod mPaymentMethodSelected;

    public OnPaymentMethodSelectedEvent(IMobyContext pContext) {
        super(pContext);
    }

    /**
     * Returns this so the selection can be set and the event built in one chain; a null argument
     * leaves the parameter null.
     */
    public OnPaymentMethodSelectedEvent setPaymentMethodSelected(PaymentMethod pPaymentMethod) {
        mPaymentMethodSelected = pPaymentMethod;
        return this;
    }
}
