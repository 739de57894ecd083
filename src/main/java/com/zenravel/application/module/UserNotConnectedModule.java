/*
 * A blank-page module that adds nothing to MobyRestoPlacedModule; it only forwards its constructor
 * arguments, so all drawing and event handling come from that parent.
 */
package com.zenravel.application.module;

import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.view.module.MobyController;

public class UserNotConnectedModule extends MobyRestoPlacedModule {

    public UserNotConnectedModule(IMobyActivity context, BlankPageModuleVo moduleVo, MobyController.PageLayoutManager<RelativeLayout> pageManager) {
        super(context, moduleVo, pageManager);
    }

}
