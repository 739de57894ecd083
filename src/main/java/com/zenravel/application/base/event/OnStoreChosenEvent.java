/*
 * Declares a plugin event keyed "onStoreChosen" that carries a Store under "selected_store" and a
 * string under "store_id", each set by a chainable setter.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;
import com.zenravel.mbv_commerce_plugin.entity.Store;

@PluginEvent.EventName(key = "onStoreChosen")
public class OnStoreChosenEvent extends PluginEvent {

    @Parameter(key = "selected_store")
    private Store mSelectedStore;

    public OnStoreChosenEvent setSelectedStore(Store selectedStore) {
        this.mSelectedStore = selectedStore;
        return this;
    }

    @Parameter(key = "store_id")
    private String mStoreId;

    /**
     * Independent of the Store above; nothing here checks that the id belongs to that Store, and
     * skipping this setter leaves it null.
     */
    public OnStoreChosenEvent setStoreId(String storeId) {
        this.mStoreId = storeId;
        return this;
    }

    public OnStoreChosenEvent(IMobyContext context) {
        super(context);
    }

}
