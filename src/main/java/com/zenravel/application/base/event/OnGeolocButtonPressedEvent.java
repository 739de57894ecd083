/*
 * Declares a plugin event keyed "onGeolocButtonPressed" with no parameters; the constructor only
 * passes the context to PluginEvent.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;

@PluginEvent.EventName(key = "onGeolocButtonPressed")
public class OnGeolocButtonPressedEvent extends PluginEvent {

    public OnGeolocButtonPressedEvent(IMobyContext context) {
        super(context);
    }

}
