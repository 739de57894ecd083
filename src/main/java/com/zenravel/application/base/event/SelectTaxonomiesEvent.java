/*
 * Declares a plugin event named selectTaxonomies whose one parameter, selected, is a list of
 * Taxonomy entities.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;
import com.zenravel.mbv_commerce_plugin.entity.Taxonomy;

import java.util.List;

@PluginEvent.EventName(key = "selectTaxonomies")
public class SelectTaxonomiesEvent extends PluginEvent {
    
    @PluginEvent.Parameter(key = "selected")
    private List<Taxonomy> mSelected;

    /**
     * Stores the given list reference itself, so later changes the caller makes to that list show
     * through this event. Null is accepted.
     */
    public SelectTaxonomiesEvent setSelected(List<Taxonomy> mSelected){
        this.mSelected = mSelected;
        return this;
    }

    public SelectTaxonomiesEvent(IMobyContext context){
        super(context);
    }
}
