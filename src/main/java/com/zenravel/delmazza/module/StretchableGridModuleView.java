/*
 * Grid controller whose cells are laid out in a RelativeLayout. Each override here only forwards
 * to GridController, so all grid behavior comes from the parent class.
 */
package com.zenravel.delmazza.module;

import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.object.action.event.Event;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.view.module.GridController;

import java.util.Map;

public class StretchableGridModuleView extends GridController<RelativeLayout>{

    public StretchableGridModuleView(IMobyActivity context, ListModuleVo baseModuleVo, MobyController.PageLayoutManager pageLayoutManager) {
        // The pageLayoutManager argument is ignored. A new RelativeLayoutPageManager is always
        // passed to the parent, which matches the RelativeLayout type parameter.
        super(context, baseModuleVo, new MobyController.RelativeLayoutPageManager());
    }

    @Override
    public void bodyIsReady() {
        super.bodyIsReady();


    }

    @Override
    public void receiveContextUpdatedNotification(String key) {
        super.receiveContextUpdatedNotification(key);
    }

    @Override
    public void publish(IMobyContext context, Event event, Map<String, Object> parameters) {
        super.publish(context, event, parameters);
    }

    @Override
    public void updateViewWithEntities(IEntitiesResult entities) {
        // Entity results reach the parent grid unchanged; no filtering or reordering happens at
        // this level.
        super.updateViewWithEntities(entities);
    }
}
