/*
 * Declares a parameterless plugin event under the willAddCartItem key, carrying only the context
 * passed to its constructor.
 */
package com.zenravel.mbv_commerce_plugin.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;

@PluginEvent.EventName(key = "mbv_commerce_plugin.willAddCartItem")
public class WillAddCartItemEvent extends PluginEvent {


    public WillAddCartItemEvent(IMobyContext pContext) {
        super(pContext);
    }
}
