/*
 * Declares a plugin event named requestGoToPickUpModule that adds no parameters of its own. Its
 * constructor only passes the IMobyContext to PluginEvent.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;

@PluginEvent.EventName(key = "requestGoToPickUpModule")
public class RequestGoToPickUpModuleEvent extends PluginEvent{
    
    public RequestGoToPickUpModuleEvent(IMobyContext context){
        super(context);
    }
}
