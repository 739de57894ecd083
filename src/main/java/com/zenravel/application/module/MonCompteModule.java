/*
 * Bottom-placed page that refreshes itself once each time it returns: detaching from the window
 * sets forceRefresh, and the next bodyIsReady clears it and calls refresh(false, false).
 */
package com.zenravel.application.module;

import android.view.View;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.view.module.MobyController;

public class MonCompteModule extends MobyRestoPlacedModule {

    boolean forceRefresh = false;
    public MonCompteModule(IMobyActivity theActivity, BlankPageModuleVo pModuleVo, MobyController.PageLayoutManager pPageLayoutManager) {
        super(theActivity, pModuleVo, new MobyController.RelativeLayoutPageManager());
    }

    @Override
    protected void onBaseViewDetachedFromWindow(View theBaseView) {
        super.onBaseViewDetachedFromWindow(theBaseView);
        forceRefresh = true;
    }

    @Override
    public void bodyIsReady() {
        super.bodyIsReady();
        if (forceRefresh){
            // Cleared before refreshing so that later bodyIsReady calls without a new detach do
            // not refresh again.
            forceRefresh = false;
            refresh(false, false);
        }
    }

}
