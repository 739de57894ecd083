/*
 * Declares a plugin event named requestOpenAvailabilitySlots with four parameters: a store id, a
 * title, a landing-module flag and a whole Store entity. Callers build it with an IMobyContext and
 * can chain the setters in any order, since each one only assigns its field and returns this.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;
import com.zenravel.mbv_commerce_plugin.entity.Store;

@PluginEvent.EventName(key = "requestOpenAvailabilitySlots")
public class RequestOpenAvailabilitySlotsEvent extends PluginEvent {

    /**
     * A boxed Boolean, so null, meaning never set, stays distinct from an explicit false.
     */
    @PluginEvent.Parameter(key = "is_from_landing_module")
    private Boolean mIsFromLandingModule;
    @PluginEvent.Parameter(key = "selected_store")
    private Store mSelectedStore;
    /**
     * This id is held alongside mSelectedStore. The two are set independently, and nothing here
     * checks that they refer to the same store.
     */
    @PluginEvent.Parameter(key = "store_id")
    private String mStoreId;
    @PluginEvent.Parameter(key = "title")
    private String mTitle;

    public RequestOpenAvailabilitySlotsEvent setStoreId(String mStoreId) {
        this.mStoreId = mStoreId;
        return this;
    }

    public RequestOpenAvailabilitySlotsEvent setTitle(String mTitle) {
        this.mTitle = mTitle;
        return this;
    }

    public RequestOpenAvailabilitySlotsEvent setIsFromLandingModule(Boolean isFromLandingModule) {
        this.mIsFromLandingModule = isFromLandingModule;
        return this;
    }

    public RequestOpenAvailabilitySlotsEvent setSelectedStore(Store selectedStore) {
        this.mSelectedStore = selectedStore;
        return this;
    }

    public RequestOpenAvailabilitySlotsEvent(IMobyContext context) {
        super(context);
    }
}
