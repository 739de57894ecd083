/*
 * Declares a plugin event keyed "pickUpFilterSended" that carries a shipping type string under
 * "shipping_type", set by a chainable setter.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;

@PluginEvent.EventName(key = "pickUpFilterSended")
public class PickUpFilterSendedEvent extends PluginEvent {

    @Parameter(key = "shipping_type")
    private String mShippingType;

    /**
     * Stores the string unchanged; no check limits which shipping type values are accepted.
     */
    public PickUpFilterSendedEvent setShippingType(String shippingType) {
        this.mShippingType = shippingType;
        return this;
    }

    public PickUpFilterSendedEvent(IMobyContext context) {
        super(context);
    }

}
