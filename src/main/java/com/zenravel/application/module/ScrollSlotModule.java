/*
 * A child list that indents its recycler view with a left padding of 25 units scaled by
 * getOptimalHeight. Clipping to padding is turned off, so the first item starts indented but items
 * can scroll through the padded strip.
 */
package com.zenravel.application.module;

import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.view.module.ChildListController;

public class ScrollSlotModule extends ChildListController<RelativeLayout> {


    public ScrollSlotModule(IMobyActivity _mobyActivity, ListModuleVo params, MobyController.PageLayoutManager<RelativeLayout> base_manager) {
        // The base_manager argument is ignored in favour of a new RelativeLayoutPageManager.
        super(_mobyActivity, params, new MobyController.RelativeLayoutPageManager());
        RelativeLayout.LayoutParams recyclerViewParams = (RelativeLayout.LayoutParams) getRecyclerView().getLayoutParams();
        getRecyclerView().setPadding((int) SizeUtils.getOptimalHeight(getContext(), 25), 0, 0, 0);
        getRecyclerView().setClipToPadding(false);
    }
}
