/*
 * Shows a slider of pick-up time entries in which a single entry can be selected. The selection is
 * stored in the parent module. A click on an Availability stores it there and rebinds all items.
 * Each bind shows an item's SELECTED elements and hides its UNSELECTED ones when the item's uid
 * matches the stored selection.
 */
package com.zenravel.delmazza.adapter;

import android.util.Log;
import android.view.View;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.delmazza.module.CommandPayementModuleView;
import com.zenravel.old_foodmarket.foodmarket.model.commons.Availability;
import com.zenravel.plugin.richui.rich_ui.legacy.slider.MKSliderPluginAdapter;
import com.zenravel.plugin.richui.rich_ui.legacy.slider.MKSliderPluginViewHolder;
import com.zenravel.plugin.richui.rich_ui.legacy.slider.ParentModule;

import java.util.List;

public class PickUpTimeSliderAdapter extends MKSliderPluginAdapter {
    private static final String TAG = PickUpTimeSliderAdapter.class.getName();

    public PickUpTimeSliderAdapter(ParentModule parentModule) {
        super(parentModule);
    }

    @Override
    public void onBindViewHolder(MKSliderPluginViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Resetting first means a recycled holder never keeps the highlight from the item it
        // showed before.
        deselectAll(holder);

        IEntity selectedEntity = getParentModule().getSelectedEntity();

        if ( selectedEntity != null ) {
            String entityUId = content.get(position).getUid();
            // Uids are compared case-insensitively.
            boolean isSelected = selectedEntity.getUid().equalsIgnoreCase(entityUId);

            select(holder, "SELECTED", isSelected);
            select(holder, "UNSELECTED", !isSelected);
        }
    }

    @Override
    protected void onItemClick(View v, final String identifierTag, final IEntity mobyEntity, final String tag) {
        super.onItemClick(v, identifierTag, mobyEntity, tag);
        // Checked before the selection is stored below, so the next button appears on the first
        // click while nothing is selected yet; this runs even when that click is not on an
        // Availability.
        if ( getParentModule().getSelectedEntity() == null )  {
            if(getParentModule() instanceof CommandPayementModuleView){
                ((CommandPayementModuleView) getParentModule()).showButtonNext();
            }
        }

        if ( mobyEntity instanceof Availability ) {
            getParentModule().setSelectedEntity(mobyEntity);
            // Rebinds every item so the previous choice loses its highlight.
            notifyItemRangeChanged(0, getItemCount());
        }
    }

    private void deselectAll(MKSliderPluginViewHolder holder) {
        select(holder, "SELECTED", false);
        select(holder, "UNSELECTED", true);
    }

    /**
     * Shows every element carrying tag when select is true and hides them otherwise; if the holder
     * has no such element, it only logs.
     */
    private void select(MKSliderPluginViewHolder holder, String tag, boolean select) {
        List<ElementViewInterface> viewWithTag = holder.getModuleView().findViewWithTag(holder.getContentView(), tag);
        if ( viewWithTag != null && !viewWithTag.isEmpty() ) {
            for (ElementViewInterface elementViewInterface : viewWithTag) {
                elementViewInterface.hideElement(!select);
                if (tag.equalsIgnoreCase("SELECTED") && select) {
                    roundCorner((View) elementViewInterface);
                }
            }
        } else {
            Log.e(TAG, "select: viewWithTag nul OR Empty ...");
        }
    }

    private void roundCorner(View viewToDraw) {
    }
}
