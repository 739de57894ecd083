/*
 * Declares a plugin event keyed "onSupplementSelected" that carries a list of Supplement entities
 * under "selected_attributes_entities".
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;
import com.zenravel.mbv_commerce_plugin.entity.Supplement;

import java.util.List;

@PluginEvent.EventName(key = "onSupplementSelected")
public class OnSupplementSelectedEvent extends PluginEvent {

    @Parameter(key = "selected_attributes_entities")
    private List<Supplement> mSelectedAttributesEntities;

    /**
     * Stores the list reference itself rather than a copy, so later changes the caller makes to
     * that list are visible through the event.
     */
    public OnSupplementSelectedEvent setSelectedAttributesEntities(List<Supplement> selectedAttributesEntities) {
        this.mSelectedAttributesEntities = selectedAttributesEntities;
        return this;
    }

    public OnSupplementSelectedEvent(IMobyContext context) {
        super(context);
    }

}
