/*
 * Declares a plugin event named setupAndOpenStoreSlotPicker that carries only a Store and a
 * ShippingType. Unlike RequestOpenSlotPickerV2Event, it has no slot, provider or labels.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;
import com.zenravel.mbv_commerce_plugin.entity.ShippingType;
import com.zenravel.mbv_commerce_plugin.entity.Store;

@PluginEvent.EventName(key = "setupAndOpenStoreSlotPicker")
public class SetupAndOpenStoreSlotPickerEvent extends PluginEvent {

    /**
     * Both setters only assign a field and return this, so either can be called first or skipped,
     * which leaves its field null.
     */
    @PluginEvent.Parameter(key = "shipping_type")
    private ShippingType mShippingType;
    @PluginEvent.Parameter(key = "store")
    private Store mStore;

    public SetupAndOpenStoreSlotPickerEvent setStore(Store mStore) {
        this.mStore = mStore;
        return this;
    }

    public SetupAndOpenStoreSlotPickerEvent setShippingType(ShippingType mShippingType) {
        this.mShippingType = mShippingType;
        return this;
    }


    public SetupAndOpenStoreSlotPickerEvent(IMobyContext context) {
        super(context);
    }
}
