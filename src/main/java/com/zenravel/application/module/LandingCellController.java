/*
 * Landing-page child cell that lays out its elements in a RelativeLayout and dims itself when a
 * store in its data cannot be used. The page manager moves one element with a fixed uid to the
 * right edge. Each refresh resets the opacity and then checks every Store entity again.
 */
package com.zenravel.application.module;

import android.content.Context;
import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.view.module.ChildController;
import com.zenravel.mbv_commerce_plugin.entity.Store;

public class LandingCellController extends ChildController<RelativeLayout> {

    public LandingCellController(final IMobyActivity mobyContext, BlankPageModuleVo blankPageVo, MobyController.PageLayoutManager<?> pageLayoutManager) {
        super(mobyContext, blankPageVo, new MobyController.RelativeLayoutPageManager() {

            @Override
            public RelativeLayout.LayoutParams generateLayoutParams(Context context, ModuleVo moduleVo, ElementVo elementVo)
            {
                RelativeLayout.LayoutParams layoutParams = super.generateLayoutParams(context, moduleVo, elementVo);

                // For this element the inherited left margin is dropped. The view is anchored to
                // the parent's right edge with a 14-unit right margin scaled through SizeUtils.
                if(elementVo.getUid().equals("F99C8313-9EA1-AA59-E4F4-CA91A1F68BB5"))
                {
                    layoutParams.leftMargin = 0;
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.rightMargin = SizeUtils.getOptimalHeight(mobyContext.getContext(), 14);
                }

                return layoutParams;
            }
        });
    }

    @Override
    public void dataIsRefresh() {
        super.dataIsRefresh();

        // Resetting to fully opaque first means a cell dimmed for earlier data shows at full
        // opacity once its new data has no unavailable store.
        getBaseView().setAlpha(1);

        for(IEntity entity : getData())
            if(entity instanceof Store)
            {
                String stateLabel = ((Store) entity).getStateLabel();

                // A store counts as unavailable if its state label is exactly UNAVAILABLE or its
                // next slot has no time string. One such store is enough to drop the whole cell to
                // 35% opacity.
                if((stateLabel!=null && stateLabel.contentEquals("UNAVAILABLE"))
                || ((Store) entity).getNext().getTimeString()==null)
                    getBaseView().setAlpha(.35f);
            }
    }

}
