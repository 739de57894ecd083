/*
 * Declares a plugin event named requestGoToRestaurantDetailModule that carries a store id and a
 * no-add-to-history flag. Each value is set through a chained setter that returns this instance.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;

@PluginEvent.EventName(key = "requestGoToRestaurantDetailModule")
public class RequestGoToRestaurantDetailModuleEvent extends PluginEvent {

    /**
     * A boxed Boolean, so the flag has three states: true, false, or null when setNoAddToHistory
     * is never called.
     */
    @PluginEvent.Parameter(key = "no_add_to_history")
    private Boolean mNoAddToHistory;
    @PluginEvent.Parameter(key = "store_id")
    private String mStoreId;

    public RequestGoToRestaurantDetailModuleEvent setStoreId(String mStoreId) {
        this.mStoreId = mStoreId;
        return this;
    }

    public RequestGoToRestaurantDetailModuleEvent setNoAddToHistory(Boolean noAddToHistory) {
        this.mNoAddToHistory = noAddToHistory;
        return this;
    }



    public RequestGoToRestaurantDetailModuleEvent(IMobyContext context) {
        super(context);
    }
}
