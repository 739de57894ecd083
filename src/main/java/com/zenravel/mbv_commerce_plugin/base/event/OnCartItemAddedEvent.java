/*
 * Defines a plugin event announcing that an item was added to the cart, with the added item as its
 * single parameter.
 */
package com.zenravel.mbv_commerce_plugin.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;
import com.zenravel.mbv_commerce_plugin.entity.SimpleCartItem;

@PluginEvent.EventName(key = "mbv_commerce_plugin.onCartItemAdded")
public class OnCartItemAddedEvent extends PluginEvent {

    @Parameter(key = "cart_item")
    private SimpleCartItem mCartItem;


    /**
     * Returns this so the item can be set and the event built in one chained expression.
     */
    public OnCartItemAddedEvent setCartItem(SimpleCartItem pCartItem) {
        mCartItem = pCartItem;
        return this;
    }

    public OnCartItemAddedEvent(IMobyContext pContext) {
        super(pContext);
    }
}
