/*
 * Declares a plugin event named requestGoToSupportModule that adds no parameters of its own. Its
 * constructor only passes the IMobyContext to PluginEvent.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;

@PluginEvent.EventName(key = "requestGoToSupportModule")
public class RequestGoToSupportModuleEvent extends PluginEvent {
    
    public RequestGoToSupportModuleEvent(IMobyContext context) {
        super(context);
    }
}
