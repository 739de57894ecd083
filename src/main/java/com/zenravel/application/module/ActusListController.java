/*
 * A list controller whose constructor ignores the page layout manager it is given and always
 * builds a new relative-layout page manager instead. It then sets the module's custom cell height
 * to zero.
 */
package com.zenravel.application.module;

import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.view.module.ChildListController;

public class ActusListController extends ChildListController<RelativeLayout> {

    public ActusListController(IMobyActivity mobyActivity, ListModuleVo moduleVo, MobyController.PageLayoutManager<?> pageLayoutManager) {
        super(mobyActivity, moduleVo, new MobyController.RelativeLayoutPageManager());
        moduleVo.setCustomCellHeight(0);

    }

}
