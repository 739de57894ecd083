/*
 * Pickup variant of a lone-menu child page that passes the base controller a plain RelativeLayout
 * page manager and the given menu. It adds no layout or behaviour of its own, so every element id
 * and layout param comes from the default manager.
 */
package com.zenravel.application.module;

import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.plugin.richui.rich_ui.entity.Menu;
import com.zenravel.plugin.richui.rich_ui.lonemenu.module.LoneChildPageController;

public class LandingMenuPickup extends LoneChildPageController<RelativeLayout> {

    public LandingMenuPickup(IMobyActivity mobyContext, BlankPageModuleVo blankPageVo, MobyController.PageLayoutManager pageLayoutManager, Menu menu)
    {
        super(mobyContext, blankPageVo, new MobyController.RelativeLayoutPageManager(), menu);
    }

}
