/*
 * Defines a plugin event announcing a selected slot, carried under the selected_slot key.
 */
package com.zenravel.mbv_commerce_plugin.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;
import com.zenravel.mbv_commerce_plugin.entity.Slot;

@PluginEvent.EventName(key = "mbv_commerce_plugin.onSlotSelected")
public class OnSlotSelectedEvent extends PluginEvent {

    @Parameter(key = "selected_slot")
    private Slot mSelectedSlot;


    public OnSlotSelectedEvent(IMobyContext pContext) {
        super(pContext);
    }

    /**
     * Returns this for chaining; passing null leaves the parameter null.
     */
    public OnSlotSelectedEvent setSelectedSlot(Slot pSelectedSlot) {
        mSelectedSlot = pSelectedSlot;
        return this;
    }
}
