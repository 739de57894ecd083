/*
 * Order grid that hides the top custom bar with an animation when the empty view is shown, and
 * reveals it again when the empty view goes away.
 */
package com.zenravel.delmazza.module;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.view.module.MobyController;

public class OrderModuleView extends StretchableGridModuleView {

    public OrderModuleView(IMobyActivity mobyContext, ListModuleVo gridModuleVo, PageLayoutManager pageManager) {
        super(mobyContext, gridModuleVo, pageManager);
    }


    @Override
    protected void addEmptyView() {

        super.addEmptyView();




        animateHideTopCustomBar(bodyContainer, getCustomBar().getBaseView(), null);
    }

    @Override
    protected void removeEmptyView() {


        // The reveal animation starts before the base class removes the empty view.
        animateRevealTopCustomBar(bodyContainer, getCustomBar().getBaseView(), null);


        super.removeEmptyView();
    }
}
