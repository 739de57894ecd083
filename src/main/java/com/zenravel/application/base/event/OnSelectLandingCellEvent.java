/*
 * Declares a plugin event keyed "onSelectLandingCell" that carries one Store under "store", set by
 * a chainable setter.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;
import com.zenravel.mbv_commerce_plugin.entity.Store;

@PluginEvent.EventName(key = "onSelectLandingCell")
public class OnSelectLandingCellEvent extends PluginEvent {

    @Parameter(key = "store")
    private Store mStore;

    /**
     * Keeps the caller's Store reference without copying it; null is accepted.
     */
    public OnSelectLandingCellEvent setStore(Store store) {
        this.mStore = store;
        return this;
    }

    public OnSelectLandingCellEvent(IMobyContext context) {
        super(context);
    }

}
