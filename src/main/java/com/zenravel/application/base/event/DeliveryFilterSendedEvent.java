/*
 * Declares a plugin event keyed "deliveryFilterSended" that carries a shipping type as a plain
 * string under "shipping_type".
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;

@PluginEvent.EventName(key = "deliveryFilterSended")
public class DeliveryFilterSendedEvent extends PluginEvent {

    @Parameter(key = "shipping_type")
    private String mShippingType;

    /**
     * Returns this so the call can follow the constructor directly, for example new
     * DeliveryFilterSendedEvent(ctx).setShippingType(type).
     */
    public DeliveryFilterSendedEvent setShippingType(String shippingType) {
        this.mShippingType = shippingType;
        return this;
    }

    public DeliveryFilterSendedEvent(IMobyContext context) {
        super(context);
    }

}
