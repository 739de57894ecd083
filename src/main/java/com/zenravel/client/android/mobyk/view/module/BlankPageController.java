/*
 * Body page that lays its elements into one container made by the page layout manager, optionally
 * wrapped in a ScrollView and a SwipeRefreshLayout. draw builds that view tree once super.draw
 * succeeds. bodyIsReadyAfterWillBeReady then prints the first current entity into the container,
 * stops the spinner and hands on to the superclass. Pulling to refresh dispatches
 * ON_REQUEST_REFRESH. scrollChild stays null until draw has run, so methods reading it need draw
 * first.
 */
package com.zenravel.client.android.mobyk.view.module;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.MediaDescriptorVo;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.utils.ModuleStretchManager;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;

import java.util.List;

/**
 * A screen showing a list of elements {@link ElementVo}, optionally scrollable
 * and with pull-to-refresh.
 */
public class BlankPageController<T extends ViewGroup> extends BodyController<T> {

    private static final String TAG = "BlankPageView";

    /**
     * Only created when pull-to-refresh is enabled and null otherwise, which the spinner checks in
     * bodyIsReadyAfterWillBeReady and hasInternalRefresh rely on.
     */
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Element container from the layout manager, set by draw; it is the ScrollView's child when
     * the body is scrollable.
     */
    protected T scrollChild;
    boolean refresh = false;

    public BlankPageController(IMobyActivity mobyActivity, BlankPageModuleVo module, MobyController.PageLayoutManager<T> manager) {
        super(mobyActivity, module, manager);
    }

    @Override
    public T getElementContainer() {
        return scrollChild;
    }

    @Override
    public RelativeLayout getBackgroundContainer() {
        return bodyContainer;
    }

    @Override
    public void refresh() {
        refresh = false;

        // Layout params are regenerated before the superclass refresh runs, the same as in
        // refreshDisplay.
        resetElementPosition();
        super.refresh();


    }

    @Override
    public void refreshDisplay() {
        refresh = false;

        resetElementPosition();
        super.refreshDisplay();
    }

    /**
     * Regenerates each element's layout params through the view manager. With no element list it
     * does nothing; otherwise scrollChild must already be set by draw.
     */
    public void resetElementPosition() {
        if (getModule().getElements() != null) {
            for (int i = 0; i < getModule().getElements().size(); i++) {
                ElementVo elementVo = getModule().getElements().get(i);
                getViewManager().generateLayoutParams(getContext(), getModule(), elementVo);
                ElementViewInterface elementView = scrollChild.findViewWithTag(elementVo.getUid());
            }
        }
    }

    protected void resizeStretchableElements(ViewGroup view) {
        ModuleStretchManager moduleStretchManager = new ModuleStretchManager(getContext(), getBodyModule());
    }


    @Override
    public boolean draw() {

        // When the superclass draw fails, nothing is built and false is returned.
        if (super.draw()) {

            // scrollable
            scrollChild = mViewManager.newInstance(getContext());

            // Scrollable bodies put the container inside a ScrollView; either way insertBlankPage
            // may still wrap the result for pull-to-refresh.
            if (getBodyModule().isScrollable()) {
                ScrollView scrollView = new ScrollView(getContext());
                scrollView.addView(scrollChild);

                insertBlankPage(scrollView);
            } else {

                insertBlankPage(scrollChild);

            }

            // elements
            drawElementsInGroupView(scrollChild);

            // The sub header goes into bodyContainer rather than the container, so it is not part
            // of the scrolled content.
            drawSubHeaderInView(bodyContainer);


            return true;
        } else {
            return false;
        }
    }

    protected void insertBlankPage(View viewToInsert) {
        // Pull-to-refresh needs both a PullToRefreshVo and its enabled flag; a missing vo counts
        // as disabled.
        if (getBodyModule().getPullToRefreshVo() != null && getBodyModule().getPullToRefreshVo().isEnabled()) {
            mSwipeRefreshLayout = new SwipeRefreshLayout(getContext());
            mSwipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            Log.i(TAG, "onRefresh called from SwipeRefreshLayout");

                            // Request a data refresh; setRefreshing(false) is called once the body is ready again.
                            getMobyContext().getEventDispatcher().dispatch(EventTypeEnum.ON_REQUEST_REFRESH.getValue(), null);
                        }
                    });

            mSwipeRefreshLayout.addView(viewToInsert);

            addViewToBody(mSwipeRefreshLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        } else {
            addViewToBody(viewToInsert, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    protected void addViewToBody(View masterView, ViewGroup.LayoutParams params) {
        // Null params fall back to the default layout params of ViewGroup.addView.
        if (params != null) {
            bodyContainer.addView(masterView, params);
        } else {
            bodyContainer.addView(masterView);
        }
    }

    @Override
    public void updateViewWithEntities(IEntitiesResult entities) {
        super.updateViewWithEntities(entities);
    }

    @Override
    public void bodyIsReadyAfterWillBeReady() {

        // Uses the first current entity; with no entities result or an empty list, null is
        // printed.
        IEntity entity = null;
        if (getEntities() != null) {
            final List<IEntity> entityItems = getEntities().getCurrentEntities();
            if (entityItems != null && entityItems.size() > 0) {
                entity = entityItems.get(0);
            }
        }

        printMobyt(entity);

        // Content is printed and the module load notified before the spinner stops and the
        // superclass continues.
        notifyBodyModuleIsLoaded();

        // stop refresh
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(false);

        super.bodyIsReadyAfterWillBeReady();
    }

    @Override
    public boolean hasInternalRefresh() {

        // Reports a refresh in progress if empty reports one of its own, or if the swipe spinner
        // is showing.
        if (empty != null && empty.hasInternalRefresh())
            return true;

        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing())
            return true;

        return false;
    }


    /**
     * Fills the element container with the entity's content, then runs the stretch step on that
     * container.
     */
    public void printMobyt(IEntity mobyt) {
        updateMobytContentOfView(getElementContainer(), mobyt);

        // stretch
        resizeStretchableElements(getElementContainer());
    }


    @Override
    public String getSelectedMobytId() {
        // Uid of the first current entity, or null when there is none.
        if (getEntities() != null && getEntities().getCurrentEntities() != null && getEntities().getCurrentSize() > 0) {
            return getEntities().getCurrentEntities().get(0).getUid();
        } else {
            return null;
        }
    }

    /**
     * Requires T to be a RelativeLayout, or the cast throws ClassCastException; returns null
     * before draw.
     */
    protected RelativeLayout getMasterView() {
        return (RelativeLayout) scrollChild;
    }

    @Override
    public void loadSelectedMediaPicker(String elementUid, MediaDescriptorVo mediaDescriptorVo) {
        // Runs the superclass handling, then applies the picked media within scrollChild as well.
        super.loadSelectedMediaPicker(elementUid, mediaDescriptorVo);

        loadSelectedMediaPicker(scrollChild, elementUid, mediaDescriptorVo);
    }

    @Override
    public boolean internalBack() {
        return false;
    }

}
