/*
 * Declares a plugin event keyed "onValidSlotPopup" that carries a Slot under "selected_slot", a
 * Store under "store" and a ShippingType under "shipping_type". Each value is set by its own
 * chainable setter after construction and stays null if that setter is skipped.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;
import com.zenravel.mbv_commerce_plugin.entity.ShippingType;
import com.zenravel.mbv_commerce_plugin.entity.Slot;
import com.zenravel.mbv_commerce_plugin.entity.Store;

@PluginEvent.EventName(key = "onValidSlotPopup")
public class OnValidSlotPopupEvent extends PluginEvent {

    @Parameter(key = "selected_slot")
    private Slot mSelectedSlot;

    public OnValidSlotPopupEvent setSelectedSlot(Slot slot) {
        this.mSelectedSlot = slot;
        return this;
    }

    @Parameter(key = "store")
    private Store mStore;

    public OnValidSlotPopupEvent setStore(Store store) {
        this.mStore = store;
        return this;
    }

    /**
     * Typed here as the ShippingType entity, while the filter events use the same "shipping_type"
     * key for a plain string.
     */
    @Parameter(key = "shipping_type")
    private ShippingType mShippingType;

    public OnValidSlotPopupEvent setShippingType(ShippingType shippingType) {
        this.mShippingType = shippingType;
        return this;
    }

    public OnValidSlotPopupEvent(IMobyContext context) {
        super(context);
    }

}
