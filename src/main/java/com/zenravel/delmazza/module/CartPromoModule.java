/*
 * Grid list module with no behaviour of its own; its constructor drops the pageManager argument
 * and always gives the base class a new RelativeLayoutPageManager.
 */
package com.zenravel.delmazza.module;

import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.view.module.GridController;

public class CartPromoModule extends GridController<RelativeLayout> {

    /**
     * @param mobyContext mobycontext
     * @param module      modyvo
     * @param pageManager pagemanager
     */
    public CartPromoModule(IMobyActivity mobyContext, ListModuleVo module, MobyController.PageLayoutManager pageManager) {
        super(mobyContext, module, new MobyController.RelativeLayoutPageManager());
    }
}
