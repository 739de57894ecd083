/*
 * Declares a plugin event keyed "clickRunSearchBar" with no parameters; the constructor only
 * passes the context to PluginEvent.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;

@PluginEvent.EventName(key = "clickRunSearchBar")
public class ClickRunSearchBarEvent extends PluginEvent {

	public ClickRunSearchBarEvent(IMobyContext context) {
		super(context);
	}

}
