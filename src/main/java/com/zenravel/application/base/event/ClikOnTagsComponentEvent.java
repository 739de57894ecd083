/*
 * Declares a plugin event keyed "clikOnTagsComponent" that carries one Store under the parameter
 * key "store", set by a chainable setter after construction.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;
import com.zenravel.mbv_commerce_plugin.entity.Store;

@PluginEvent.EventName(key = "clikOnTagsComponent")
public class ClikOnTagsComponentEvent extends PluginEvent {

    @Parameter(key = "store")
    private Store mStore;

    /**
     * Keeps the caller's reference without copying it, and accepts null.
     */
    public ClikOnTagsComponentEvent setStore(Store store) {
        this.mStore = store;
        return this;
    }

    public ClikOnTagsComponentEvent(IMobyContext context) {
        super(context);
    }

}
