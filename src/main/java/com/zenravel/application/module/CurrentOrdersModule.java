/*
 * A grid of current orders that reloads its data when it becomes ready again after its view was
 * detached from the window. The flag is set on detach and cleared before refresh(false, false), so
 * each detach causes exactly one reload.
 */
package com.zenravel.application.module;

import android.view.View;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.view.module.GridController;

public class CurrentOrdersModule extends GridController {
    public CurrentOrdersModule(IMobyActivity mobyActivity, ListModuleVo moduleVo, MobyController.PageLayoutManager pageLayoutManager) {
        super(mobyActivity, moduleVo, pageLayoutManager);
    }


    boolean forceRefresh = false;

    @Override
    protected void onBaseViewDetachedFromWindow(View v) {
        super.onBaseViewDetachedFromWindow(v);
        forceRefresh = true;
    }

    @Override
    public void bodyIsReady() {
        super.bodyIsReady();
        if (forceRefresh) {
            forceRefresh = false;
            this.refresh(false, false);
        }
    }
}
