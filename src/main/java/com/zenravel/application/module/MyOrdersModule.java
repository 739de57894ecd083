/*
 * Subclass of LoneMenuController on a RelativeLayout whose only override, selectMenu, just
 * delegates to the superclass, so menu selection behaves exactly as in LoneMenuController.
 */
package com.zenravel.application.module;

import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.plugin.richui.rich_ui.lonemenu.module.LoneMenuController;

public class MyOrdersModule extends LoneMenuController<RelativeLayout> {
    public MyOrdersModule(IMobyActivity theActivity, BlankPageModuleVo pModuleVo, MobyController.PageLayoutManager<RelativeLayout> pPageLayoutManager) {
        super(theActivity, pModuleVo, pPageLayoutManager);
    }

    @Override
    public void selectMenu(int pMenuTag) {
        super.selectMenu(pMenuTag);

    }
}
