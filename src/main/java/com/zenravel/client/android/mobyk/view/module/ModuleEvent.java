/*
 * Builds an Event named by a string or an EventTypeEnum, and passes the controller's module, not
 * the controller itself, to the Event constructor.
 */
package com.zenravel.client.android.mobyk.view.module;

import com.zenravel.client.android.mobyk.object.action.event.Event;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.view.module.header.IMobyController;

/**
 * class for module event
 */
public class ModuleEvent extends Event {

    public ModuleEvent(String name, IMobyController module) {
        super(name, module.getModule());
    }

    public ModuleEvent(EventTypeEnum eventTypeEnum, IMobyController module) {
        super(eventTypeEnum, module.getModule());
    }
}
