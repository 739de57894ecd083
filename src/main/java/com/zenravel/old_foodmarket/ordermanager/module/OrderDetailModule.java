/*
 * Blank-page module for order detail with nothing beyond its constructor, which always passes a
 * new RelativeLayoutPageManager to BlankPageController and does not forward the given
 * pageLayoutManager.
 */
package com.zenravel.old_foodmarket.ordermanager.module;

import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.view.module.BlankPageController;
import com.zenravel.client.android.mobyk.view.module.MobyController;

public class OrderDetailModule extends BlankPageController<RelativeLayout> {


    public OrderDetailModule(IMobyActivity mActivity, BlankPageModuleVo modulePart, MobyController.PageLayoutManager pageLayoutManager) {
        super(mActivity, modulePart, new MobyController.RelativeLayoutPageManager());
    }
}
