/*
 * Order list module that reuses GridModuleView unchanged; its constructor passes a new
 * RelativeLayoutPageManager in place of the given pageLayoutManager, which GridModuleView's own
 * constructor would also discard.
 */
package com.zenravel.old_foodmarket.ordermanager.module;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.old_foodmarket.ordermanager.module.old.GridModuleView;

public class OrdersModule extends GridModuleView {


    public OrdersModule(IMobyActivity mActivity, ListModuleVo modulePart, MobyController.PageLayoutManager pageLayoutManager) {
        super(mActivity, modulePart, new MobyController.RelativeLayoutPageManager());
    }


}
