/*
 * Declares a plugin event keyed "onCustomAlertOkButtonPressed" with no parameters; the constructor
 * only passes the context to PluginEvent.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;

@PluginEvent.EventName(key = "onCustomAlertOkButtonPressed")
public class OnCustomAlertOkButtonPressedEvent extends PluginEvent {

    public OnCustomAlertOkButtonPressedEvent(IMobyContext context) {
        super(context);
    }

}
