/*
 * Declares a plugin event named simpleChildEvent with one free-form string parameter, event_type,
 * set through setEventType.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;

@PluginEvent.EventName(key = "simpleChildEvent")
public class SimpleChildEventEvent extends PluginEvent {
    
    @PluginEvent.Parameter(key = "event_type")
    private String mEventType;

    /**
     * Any string, including null, is stored without checks, and the instance is returned for
     * chaining.
     */
    public SimpleChildEventEvent setEventType(String mEventType){
        this.mEventType = mEventType;
        return this;
    }

    public SimpleChildEventEvent(IMobyContext context){
        super(context);
    }
}
