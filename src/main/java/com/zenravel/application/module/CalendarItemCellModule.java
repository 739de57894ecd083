/*
 * A calendar item cell that dims itself when its item cannot be used. After each data refresh it
 * resets the base view to full opacity. It then sets alpha 0.35 if any CalendarItem in its data
 * has isUsable explicitly false; a null isUsable leaves the cell opaque.
 */
package com.zenravel.application.module;

import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.view.module.ChildController;
import com.zenravel.mk_commons_plugin.entity.CalendarItem;

public class CalendarItemCellModule extends ChildController<RelativeLayout> {
    public CalendarItemCellModule(IMobyActivity mobyActivity, BlankPageModuleVo moduleVo, MobyController.PageLayoutManager<RelativeLayout> pageLayoutManager) {
        super(mobyActivity, moduleVo, pageLayoutManager);
    }


    @Override
    public void dataIsRefresh() {
        super.dataIsRefresh();
        // Resetting to 1 first lets a cell dimmed by earlier data become opaque again when its new
        // data is usable.
        getBaseView().setAlpha(1);
        for (IEntity entity : getData()) {
            if (entity instanceof CalendarItem) {
                CalendarItem calendarItem = (CalendarItem) entity;
                if (calendarItem.getIsUsable() != null) {
                    if (!calendarItem.getIsUsable()) {
                        getBaseView().setAlpha(0.35f);
                    }
                }
            }
        }
    }

}
