/*
 * Declares a plugin event keyed "requestGoToLandingModule" with no parameters; the constructor
 * only passes the context to PluginEvent.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;

@PluginEvent.EventName(key = "requestGoToLandingModule")
public class RequestGoToLandingModuleEvent extends PluginEvent {

	public RequestGoToLandingModuleEvent(IMobyContext context) {
		super(context);
	}

}
