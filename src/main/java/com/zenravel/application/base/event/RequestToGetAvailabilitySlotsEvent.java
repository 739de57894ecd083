/*
 * Declares a plugin event named requestToGetAvailabilitySlots that adds no parameters of its own.
 * Its constructor only forwards the IMobyContext.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;

@PluginEvent.EventName(key = "requestToGetAvailabilitySlots")
public class RequestToGetAvailabilitySlotsEvent extends PluginEvent {

    public RequestToGetAvailabilitySlotsEvent(IMobyContext context) {
        super(context);
    }
}
