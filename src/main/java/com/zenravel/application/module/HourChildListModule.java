/*
 * Slot list that, after each data refresh, scrolls its RecyclerView to the slot whose date string
 * matches the selected_slot input parameter.
 */
package com.zenravel.application.module;

import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.mbv_commerce_plugin.entity.Slot;

import java.util.List;

public class HourChildListModule extends ScrollSlotModule
{
    public HourChildListModule(IMobyActivity mobyContext, ListModuleVo listModuleVo, MobyController.PageLayoutManager<RelativeLayout> pageLayoutManager)
    {
        super(mobyContext, listModuleVo, pageLayoutManager);
    }

    @Override
    public void dataIsRefresh()
    {
        super.dataIsRefresh();

        // The selected slot comes from the module's input parameters. When it is absent, no
        // scrolling happens.
        Slot slot = (Slot) getInParameter("selected_slot");

        List<IEntity> currentEntities = getData();
        if(slot!=null)
        {
            int index = -1;
            // Slots are matched by date string, not identity, and the first match wins. Every
            // entity in the data is cast to Slot.
            for (int i = 0; i < currentEntities.size(); i++)
            {
                if((((Slot) currentEntities.get(i)).getDateString().equals(slot.getDateString())))
                {
                    index = i;
                    break;
                }
            }
            // When no slot has the same date string, the list stays where the refresh left it.
            if(index!=-1)
                getRecyclerView().getLayoutManager().scrollToPosition(index);
        }
    }
}
