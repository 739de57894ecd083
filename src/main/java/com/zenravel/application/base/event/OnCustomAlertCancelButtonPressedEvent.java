/*
 * Declares a plugin event keyed "onCustomAlertCancelButtonPressed" with no parameters; the
 * constructor only passes the context to PluginEvent.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;

@PluginEvent.EventName(key = "onCustomAlertCancelButtonPressed")
public class OnCustomAlertCancelButtonPressedEvent extends PluginEvent {

    public OnCustomAlertCancelButtonPressedEvent(IMobyContext context) {
        super(context);
    }

}
