/*
 * Controls the custom bar (sub header) of a body module. The constructor builds an element
 * container with the page layout manager and stacks it over the whole base view. Context updates
 * redraw that container, and entity updates fill it with the first entity of the current page of
 * entities.
 */
package com.zenravel.client.android.mobyk.view.module.submodule;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.submodules.SubHeaderModuleVo;
import com.zenravel.client.android.mobyk.view.module.MobyController;

/**
 * Controller of the custom bar (sub header) drawn above or below a body module.
 */
public class CustomBarController<T extends ViewGroup> extends MobyController<T> {

    private T mElementContainer;

    public CustomBarController(IMobyActivity activity, SubHeaderModuleVo moduleVo, PageLayoutManager<T> pageManager) {
        super(activity, moduleVo, pageManager);
        // The container comes from the page layout manager, so its ViewGroup type T matches the
        // layout used by the page, and MATCH_PARENT makes it fill the base view.
        mElementContainer = pageManager.newInstance(activity.getContext());
        getBaseView().addView(mElementContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public SubHeaderModuleVo getSubheaderModuleVo() {
        return (SubHeaderModuleVo) getModule();
    }

    @Override
    public T getElementContainer() {
        return mElementContainer;
    }

    @Override
    public ViewGroup getBackgroundContainer() {
        // The background is drawn on the base view, while elements go into the inner container.
        return getBaseView();
    }

    @Override
    public void refreshDisplay() {
        updateContextContentOfView(getElementContainer());
    }

    @Override
    public void receiveContextUpdatedNotification(String contextKey) {
        // Guards against a notification that arrives before the container exists; refreshDisplay
        // above does not have this guard.
        if (getElementContainer() != null) {
            updateContextContentOfView(getElementContainer());
        }
    }

    /**
     * Shows the first entity of the body in the custom bar.
     */
    @Override
    public void updateViewWithEntities(IEntitiesResult entities) {
        IEntity entity = null;
        // Only the first entity is used; when the result is null, has no list or is empty, null is
        // still passed, so the view is updated with no entity.
        if (entities != null && entities.getCurrentEntities() != null && entities.getCurrentSize() > 0) {
            entity = entities.getCurrentEntities().get(0);
        }
        updateMobytContentOfView(getElementContainer(), entity);
    }
}
