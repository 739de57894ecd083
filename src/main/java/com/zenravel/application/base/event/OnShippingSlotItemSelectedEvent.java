/*
 * Declares a plugin event keyed "onShippingSlotItemSelected" that carries one Slot under "slot",
 * set by a chainable setter after construction.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;
import com.zenravel.mbv_commerce_plugin.entity.Slot;

@PluginEvent.EventName(key = "onShippingSlotItemSelected")
public class OnShippingSlotItemSelectedEvent extends PluginEvent {

    @Parameter(key = "slot")
    private Slot mSlot;

    /**
     * Keeps the caller's Slot reference without copying it; null is stored as is.
     */
    public OnShippingSlotItemSelectedEvent setSlot(Slot slot) {
        this.mSlot = slot;
        return this;
    }

    public OnShippingSlotItemSelectedEvent(IMobyContext context) {
        super(context);
    }

}
