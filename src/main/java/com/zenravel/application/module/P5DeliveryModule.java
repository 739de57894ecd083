/*
 * Redraws the blank page's child elements once more after the base class reports the body ready.
 * refreshChildElements runs after super.bodyIsReady has finished.
 */
package com.zenravel.application.module;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.view.module.BlankPageController;
import com.zenravel.client.android.mobyk.view.module.MobyController;

@SuppressWarnings("unused")
public class P5DeliveryModule extends BlankPageController {

    public P5DeliveryModule(IMobyActivity _mobyActivity, BlankPageModuleVo params, MobyController.PageLayoutManager base_manager) {
        super(_mobyActivity, params, base_manager);
    }

    @Override
    public void bodyIsReady() {
        super.bodyIsReady();
        refreshChildElements();
    }
}
