/*
 * Declares a plugin event keyed "clickClearSearchBar" with no parameters; the constructor only
 * passes the context to PluginEvent.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;

@PluginEvent.EventName(key = "clickClearSearchBar")
public class ClickClearSearchBarEvent extends PluginEvent {
	
	public ClickClearSearchBarEvent(IMobyContext context) {
		super(context);
	}

}
