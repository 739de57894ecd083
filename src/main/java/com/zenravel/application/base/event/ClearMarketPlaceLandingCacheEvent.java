/*
 * Declares a plugin event keyed "clearMarketPlaceLandingCache" that carries no parameters; the
 * constructor only passes the context to PluginEvent.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;

@PluginEvent.EventName(key = "clearMarketPlaceLandingCache")
public class ClearMarketPlaceLandingCacheEvent extends PluginEvent {

    public ClearMarketPlaceLandingCacheEvent(IMobyContext context) {
        super(context);
    }

}
