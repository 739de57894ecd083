/*
 * Declares a plugin event keyed "customBarNeedsRefresh" with no parameters; the constructor only
 * passes the context to PluginEvent.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;

@PluginEvent.EventName(key = "customBarNeedsRefresh")
public class CustomBarNeedsRefreshEvent extends PluginEvent {

    public CustomBarNeedsRefreshEvent(IMobyContext context) {
        super(context);
    }

}
