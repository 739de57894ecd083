/*
 * Dispatches a named event with an empty argument map through the event dispatcher of the context
 * it was built with; the one-argument constructor leaves the name null.
 */
package com.zenravel.old_popup.popup.events;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;

import java.util.HashMap;
import java.util.Map;

public class ValidateQuantityEvent extends PluginEvent {

    private String mEventName;
    private IMobyContext mContextRef;

    public ValidateQuantityEvent(IMobyContext context) {
        super(context);
        this.mContextRef = context;
    }

    public ValidateQuantityEvent(IMobyContext context, String eventName) {
        super(context);

        this.mEventName = eventName;
        this.mContextRef = context;
    }

    @Override
    public void dispatch() {
        // The map stays empty; QuantityPopupFragment writes the quantity into the context before
        // dispatching, so listeners read it there.
        HashMap<String, Object> args = new HashMap<>();
        this.mContextRef.getEventDispatcher().dispatch(this.mEventName, args);
    }
}
