/*
 * Grid module that pads its list vertically. When there is no footer and the result holds exactly
 * one entity, it selects that entity and fires a click event for it by itself. hasFooter drives
 * that choice: it reports no footer while the current footer controller's actual index is 1.
 */
package com.zenravel.delmazza.module;

import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.object.action.event.Event;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.action.event.ISubscriber;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.view.module.FooterController;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.core.ui.view.module.GridController;

public class MesRestosModuleView extends GridController<RelativeLayout> {
    public MesRestosModuleView(IMobyActivity mobyContext, ListModuleVo gridModuleVo, PageLayoutManager pageManager) {
        // The pageManager argument is ignored; a new RelativeLayoutPageManager is passed instead.
        super(mobyContext, gridModuleVo, new RelativeLayoutPageManager());
    }

    @Override
    public boolean draw() {
        boolean res =  super.draw();

        if (res){
            // Top and bottom padding come from SizeUtils.getOptimalHeight for 16; left and right
            // padding stay 0.
            mRecyclerView.setPadding(0, SizeUtils.getOptimalHeight(this.getContext(), 16), 0, SizeUtils.getOptimalHeight(this.getContext(), 16));
        }

        return res;
    }

    @Override
    public boolean hasFooter() {
        if (((FooterController) getMobyContext().getActualFooterModule()).getActualIndex()== 1){
            return false;
        }
        return super.hasFooter();
    }

    @Override
    public void updateViewWithEntities(IEntitiesResult entities) {
        super.updateViewWithEntities(entities);
        if (!hasFooter()){
            // getCountTotal must be exactly 1. Zero entities, or several, leave the grid as drawn.
            if (entities.getCountTotal() == 1){
                try {
                    // Stores isinitlaunch as true before selecting and publishing. A
                    // ContextOperationException here skips both the selection and the event.
                    ContextUtils.putInContext(getContext(), getMobyContext().getContentAccessor(), "isinitlaunch", true, false);
                    setSelectedMobyt(((IEntity) entities.getCurrentEntities().get(0)).getUid());
                    // Publishes a click built from CustomEvent, with this grid's module as
                    // subscriber and no process data.
                    MesRestosModuleView.CustomEvent event = new MesRestosModuleView.CustomEvent(EventTypeEnum.ON_CLICK.getValue(), this.getGridModuleVo());
                    publish(this.getMobyContext(),event,null);
                } catch (ContextOperationException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Event with a fixed id rather than a derived one, used only for the automatic single-result
     * click.
     */
    private class CustomEvent extends Event {
        public CustomEvent(String eventType, ISubscriber subscriber) {
            super(eventType, subscriber);
        }

        @Override
        public String getEventId() {
            return "click|874448D6-C481-42C7-7796-AAA51CA7C86B";
        }
    }
}
