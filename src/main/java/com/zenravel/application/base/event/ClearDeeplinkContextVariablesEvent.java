/*
 * Declares a plugin event keyed "clearDeeplinkContextVariables" that carries no parameters; the
 * constructor only passes the context to PluginEvent.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;

@PluginEvent.EventName(key = "clearDeeplinkContextVariables")
public class ClearDeeplinkContextVariablesEvent extends PluginEvent {

    public ClearDeeplinkContextVariablesEvent(IMobyContext context) {
        super(context);
    }

}
