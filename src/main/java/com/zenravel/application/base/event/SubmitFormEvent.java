/*
 * Declares a plugin event named submitForm with a single parameter, quantity.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;

@PluginEvent.EventName(key = "submitForm")
public class SubmitFormEvent extends PluginEvent {
    
    /**
     * Kept as text. Unlike the Double quantity in ValidateCartItemQuantityEvent, it goes through
     * no numeric conversion here.
     */
    @PluginEvent.Parameter(key = "quantity")
    private String mQuantity;

    public SubmitFormEvent setQuantity(String mQuantity){
        this.mQuantity = mQuantity;
        return this;
    }

    public SubmitFormEvent(IMobyContext context){
        super(context);
    }
}
