/*
 * Declares a plugin event named validateCartItemQuantity that pairs a cart item id with a
 * quantity. Both setters can be chained.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;

@PluginEvent.EventName(key = "validateCartItemQuantity")
public class ValidateCartItemQuantityEvent extends PluginEvent {
    
    @PluginEvent.Parameter(key = "item_id")
    private String mItemId;
    /**
     * A boxed Double, so fractional amounts such as 1.5 fit, and null means the quantity was never
     * set.
     */
    @PluginEvent.Parameter(key = "quantity")
    private Double mQuantity;

    public ValidateCartItemQuantityEvent setQuantity(Double mQuantity){
        this.mQuantity = mQuantity;
        return this;
    }

    public ValidateCartItemQuantityEvent setItemId(String mItemId){
        this.mItemId = mItemId;
        return this;
    }

    public ValidateCartItemQuantityEvent(IMobyContext context){
        super(context);
    }
}
