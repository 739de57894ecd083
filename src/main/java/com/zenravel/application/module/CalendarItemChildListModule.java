/*
 * A scrolling list of calendar item slots that brings the selected day into view. After each data
 * refresh it finds the first item whose day equals the day of the "selected_calendar_item_param"
 * in-parameter and scrolls the recycler view's layout manager to that position. putInParameter
 * only delegates to the base.
 */
package com.zenravel.application.module;

import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.mk_commons_plugin.entity.CalendarItem;

import java.util.List;

public class CalendarItemChildListModule extends ScrollSlotModule {

    public CalendarItemChildListModule(IMobyActivity mobyActivity, ListModuleVo moduleVo, MobyController.PageLayoutManager<RelativeLayout> pageLayoutManager) {
        super(mobyActivity, moduleVo, pageLayoutManager);
    }



    @Override
    public void putInParameter(String key, Object value) throws ContextOperationException {
        super.putInParameter(key, value);

    }

    @Override
    public void dataIsRefresh() {
        super.dataIsRefresh();
        // Both the parameter and every entry in the data are cast to CalendarItem, so the list
        // must hold only calendar items.
        CalendarItem selectedItem = (CalendarItem) getInParameter("selected_calendar_item_param");
        List<IEntity> list = getData();
        if (selectedItem != null) {
            int targetPosition = -1;
            // Days are compared after conversion through Integer.valueOf, and the loop stops at
            // the first match. If no day matches, targetPosition stays -1 and the list does not
            // scroll.
            for (int k = 0; k < list.size(); k++) {
                CalendarItem item = (CalendarItem) list.get(k);
                if (Integer.valueOf(item.getDay()).intValue() == Integer.valueOf(selectedItem.getDay()).intValue()) {
                    targetPosition = k;
                    break;
                }

            }
            if (targetPosition != -1) {

                getRecyclerView().getLayoutManager().scrollToPosition(targetPosition);

            }
        }
    }

}
