/*
 * Declares a plugin event keyed "cartModuleNeedRefresh" with no parameters; the constructor only
 * hands the context to PluginEvent.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;

@PluginEvent.EventName(key = "cartModuleNeedRefresh")
public class CartModuleNeedRefreshEvent extends PluginEvent {

    public CartModuleNeedRefreshEvent(IMobyContext context) {
        super(context);
    }

}
