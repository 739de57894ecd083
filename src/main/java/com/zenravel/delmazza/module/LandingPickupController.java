/*
 * Blank-page controller over a RelativeLayout that passes its page manager straight to the base
 * class and adds no drawing of its own. Entity updates are handled by the base controller first.
 */
package com.zenravel.delmazza.module;

import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.view.module.BlankPageController;
import com.zenravel.client.android.mobyk.view.module.MobyController;

public class LandingPickupController extends BlankPageController<RelativeLayout> {
    private static final String TAG = "LandingPickupController";

    /**
     * The supplied page manager is used as given, unlike in several sibling modules.
     */
    public LandingPickupController(IMobyActivity mobyContext, BlankPageModuleVo blankPageModuleVo, PageLayoutManager<RelativeLayout> pageManager) {
        super(mobyContext, blankPageModuleVo, pageManager);
    }

    @Override
    public void updateViewWithEntities(IEntitiesResult entities) {
        super.updateViewWithEntities(entities);

        entities.getCountTotal();

    }
}
