/*
 * Defines a plugin event announcing a removed cart item, carried as the cart_item parameter.
 */
package com.zenravel.mbv_commerce_plugin.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;
import com.zenravel.old_foodmarket.foodmarket.model.cart.ICartItem;

@PluginEvent.EventName(key = "mbv_commerce_plugin.onCartItemRemoved")
public class OnCartItemRemovedEvent extends PluginEvent {
    /**
     * Typed as the ICartItem interface, unlike the SimpleCartItem that the added-item event
     * carries under the same key.
     */
    @Parameter(key = "cart_item")
    private ICartItem mCartItem;


    public OnCartItemRemovedEvent setCartItem(ICartItem pCartItem) {
        mCartItem = pCartItem;
        return this;
    }

    public OnCartItemRemovedEvent(IMobyContext pContext) {
        super(pContext);
    }
}
