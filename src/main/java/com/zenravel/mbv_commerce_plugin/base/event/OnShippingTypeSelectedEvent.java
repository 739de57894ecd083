/*
 * Defines a plugin event announcing the chosen shipping method, with the selected ShippingMethod
 * as its single parameter.
 */
package com.zenravel.mbv_commerce_plugin.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;
import com.zenravel.mbv_commerce_plugin.entity.ShippingMethod;

@PluginEvent.EventName(key = "mbv_commerce_plugin.onShippingTypeSelected")
public class OnShippingTypeSelectedEvent extends PluginEvent {

    @Parameter(key = "shipping_type_selected")
    private ShippingMethod mShippingTypeSelected;


    public OnShippingTypeSelectedEvent(IMobyContext pContext) {
        super(pContext);
    }

    /**
     * Returns this so the choice can be set and the event built in one chained expression.
     */
    public OnShippingTypeSelectedEvent setShippingTypeSelected(ShippingMethod pShippingTypeSelected) {
        mShippingTypeSelected = pShippingTypeSelected;
        return this;
    }
}
