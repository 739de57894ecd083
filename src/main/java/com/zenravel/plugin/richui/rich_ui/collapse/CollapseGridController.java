/*
 * Shows a grid list under a collapsing sub-header bar and builds its layout lazily on the first
 * getListContainer call. That call inflates either the plain coordinator or, when the list module
 * had pull-to-refresh enabled, a variant with a SwipeRefreshLayout. It then sizes the toolbar,
 * hooks the app bar offset to scrollIsUpdated, draws the custom bar into the header container, and
 * keeps the inner container for the recycler view and the no-result view. Elements tagged
 * FLEX_APPEAR or FLEX_APPEAR_FIX fade in and FLEX_DISAPPEAR ones fade out as the bar collapses,
 * and the first loaded entity is bound into the bar.
 */
package com.zenravel.plugin.richui.rich_ui.collapse;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.utils.ModuleUtils;
import com.zenravel.client.android.mobyk.utils.ObjectConverterUtils;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.view.module.GridController;
import com.zenravel.plugin.richui.rich_ui.R;

import java.util.HashMap;
import java.util.Objects;

public class CollapseGridController<T extends ViewGroup> extends GridController<T> {

    public NestedScrollView nestedScrollView;
    RelativeLayout mCollapseContainer;
    /**
     * Set lazily by getListContainer; it stays null until that first call, and so does the result
     * of getNoResultContainer.
     */
    RelativeLayout mListContainer = null;
    private RelativeLayout mListController;
    private Toolbar mToolBar;
    /**
     * True when the module asked for pull-to-refresh; createCoordinator uses it to choose the
     * layout variant.
     */
    private boolean mPullToRefresh;



    public CollapseGridController(IMobyActivity pActContext, ListModuleVo pListVo, MobyController.PageLayoutManager pLayoutManager) {
        super(pActContext, pListVo, pLayoutManager);

        // The module flag is switched off and the request is kept in mPullToRefresh, so the
        // refresh gesture is wired to the SwipeRefreshLayout built in createCoordinator.
        if(pListVo.getPullToRefreshVo()!= null && pListVo.getPullToRefreshVo().isEnabled()) {
            pListVo.getPullToRefreshVo().setEnabled(false);
            mPullToRefresh = true;
        }
    }


    @Override
    protected RelativeLayout getNoResultContainer() {
        return mListContainer;
    }


    @Override
    protected RecyclerView createRecyclerView() {

        RecyclerView recyclerView = new RecyclerView(getContext());
        // getListContainer builds the whole coordinator on first use, so creating the recycler
        // view also builds that layout if it does not exist yet.
        getListContainer().addView(recyclerView);
        return recyclerView;
    }

    View createCoordinator() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        View coordinator = null;
        if(mPullToRefresh)
        {
             coordinator = Objects.requireNonNull(mInflater).inflate(R.layout.coordinator_pull_to_refresh, null);
            SwipeRefreshLayout swipeRefreshLayout = coordinator.findViewById(R.id.pull_to_refresh);
           swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
               @Override
               public void onRefresh() {
                   // Dispatches a refresh request event with no payload and hides the spinner at
                   // once instead of waiting for new data.
                   getMobyContext().getEventDispatcher().dispatch(EventTypeEnum.ON_REQUEST_REFRESH.getValue(),(HashMap) null);
                   swipeRefreshLayout.setRefreshing(false);
               }
           });



        }
        else {
             coordinator = Objects.requireNonNull(mInflater).inflate(R.layout.coordinator, null);
        }
        return coordinator;
    }


    @Override
    protected ViewGroup getListContainer() {
        // Only the first call builds the layout; later calls return the cached container.
        if(mListContainer == null) {

            refreshCurrentContextMapping(getMobyContext().getContentAccessor());

            View coordinator = createCoordinator();

            mToolBar = coordinator.findViewById(R.id.toolbar);
            mToolBar.setTitle("");

            // resizeToolBar reads mToolBar, so it must follow the lookup above.
            resizeToolBar();


            nestedScrollView = coordinator.findViewById(R.id.nestedScrollView);

            AppBarLayout mAppBarLayout = coordinator.findViewById(R.id.appbar);
            mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // Maps the app bar offset to 0–100; for example, offset -60 with a scroll
                    // range of 120 gives 50.
                    final double offsetAlpha = (Math.abs(verticalOffset)) / (double) appBarLayout.getTotalScrollRange() * 100;
                    scrollIsUpdated(offsetAlpha);

                }
            });


            initHeaderView((RelativeLayout) coordinator.findViewById(R.id.custombar_container));
            mListContainer = coordinator.findViewById(R.id.container);
            // The coordinator is attached only after the header is drawn and the list container is
            // found.
            bodyContainer.addView(coordinator);
        }

        return mListContainer;

    }

    @Override
    public void startInternalLoader() {
        super.startInternalLoader();
    }

    @Override
    public int getCustomBarHeight() {
        // Adds the status bar height to the base bar height, matching the status bar shift applied
        // to header elements.
        return super.getCustomBarHeight() + getStatusBarHeight();
    }

    private void initHeaderView(RelativeLayout bodyContainer) {
        this.mCollapseContainer = bodyContainer;
        // drawCustomBar draws the bar into the header container, and its result becomes the
        // inherited mCustombar that later lookups go through.
        mCustombar = ModuleUtils.drawCustomBar(getMobyContext(), mCollapseContainer, this,new RelativeLayoutPageManager());



        int height = SizeUtils.getOptimalHeight(getContext(), getBodyModule().subHeaderVo.getHeight());
        // Each element needs a view tagged with its uid in the bar's element container;
        // FLEX_APPEAR and FLEX_APPEAR_FIX views start visible at alpha 0.
        for (ElementVo elements : getCustomBar().getSubheaderModuleVo().getElements()) {
            View view = mCustombar.getElementContainer().findViewWithTag(elements.getUid());
            ViewGroup.MarginLayoutParams layoutParams = adjusteParamsFlexAppear(elements, (ViewGroup.MarginLayoutParams) view.getLayoutParams());

            if(elements.getTags().contains(CollapseDefinition.FLEX_APPEAR) || elements.getTags().contains(CollapseDefinition.FLEX_APPEAR_FIX)){
                view.setVisibility(View.VISIBLE);
                view.setAlpha(0);
            }

            view.setLayoutParams(layoutParams);
        }
        getCustomBar().updateContextContentOfView(mCustombar.getElementContainer());
    }

    /**
     * Unlike the blank-page version, a $CUSTOMBAR_ADJUST_BG_ELT element gets its own height plus
     * the status bar instead of the parent height. FLEX_APPEAR_FIX elements receive only the
     * status bar shift, so they fade in without the extra header offset.
     */
    protected ViewGroup.MarginLayoutParams adjusteParamsFlexAppear(ElementVo elements, ViewGroup.MarginLayoutParams layoutParams) {
        int height = SizeUtils.getOptimalHeight(getContext(), getBodyModule().subHeaderVo.getHeight());

        if(elements.getTags().contains("$CUSTOMBAR_ADJUST_BG_ELT")) {
            layoutParams.height =  SizeUtils.getOptimalHeight(getContext(),elements.getHeight()) + getStatusBarHeight();
            layoutParams.topMargin = 0;
        }
        else {

            //Default Behaviour with a custombar
            layoutParams.topMargin = layoutParams.topMargin + getStatusBarHeight();

            //Case Flex Appear element
            if (elements.getTags().contains(CollapseDefinition.FLEX_APPEAR)) {
                // With a header of 200, a minimum toolbar of 80 (56 plus a 24 status bar) and a
                // top margin of 10, this is 120, and the margin ends at 10 + 24 + 120 + 24 = 178.
                int minimumBarHeight = height - getMinimumToolBarHeight();

                //Adjust Top
                layoutParams.topMargin = layoutParams.topMargin + minimumBarHeight + getStatusBarHeight();

            }
        }

        return layoutParams;
    }

    /**
     * Toolbar height taken from the "minimumbarheight" input parameter, plus the status bar height.
     */
    protected int getMinimumToolBarHeight() {
        return SizeUtils.getOptimalHeight(getContext(), ObjectConverterUtils.castToIntegerValue(getInParameter("minimumbarheight")))  + getStatusBarHeight();
    }
    private void resizeToolBar() {
        ViewGroup.LayoutParams p = mToolBar.getLayoutParams();
        p.height = getMinimumToolBarHeight();
        mToolBar.setLayoutParams(p);

    }


    /**
     * Returns 0 when the platform defines no status_bar_height dimension.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    //Behaviour Collapse Bar
    private void scrollIsUpdated(double offset) {

        // The offset runs 0–100. At 40, fading-in elements get alpha 0.4 and FLEX_DISAPPEAR ones
        // 0.6; untagged elements are not touched.
        if(getCustomBar() != null) {
            for (ElementVo elements : getCustomBar().getSubheaderModuleVo().getElements()) {
                View view = mCustombar.getElementContainer().findViewWithTag(elements.getUid());

                if(elements.getTags().contains(CollapseDefinition.FLEX_APPEAR) || elements.getTags().contains(CollapseDefinition.FLEX_APPEAR_FIX)) {
                    view.setVisibility(View.VISIBLE);
                    view.setAlpha((float) (offset / 100));
                }

                if(elements.getTags().contains(CollapseDefinition.FLEX_DISAPPEAR)) {
                    view.setVisibility(View.VISIBLE);
                    float new_value = 1 - (float) (offset / 100);
                    Log.d("TAG TEST", "SCROLL SCROLL" + new_value);
                    view.setAlpha(new_value);
                }
            }
        }

    }


    @Override
    public void updateViewWithEntities(IEntitiesResult pEntities) {
        // After the base update, the first current entity, if there is one, fills the custom bar's
        // views; null or empty results stop at the base call.
        super.updateViewWithEntities(pEntities);

        if(pEntities != null) {
            if (pEntities.getCurrentSize() > 0) {
                IEntity entity = (IEntity) pEntities.getCurrentEntities().get(0);
                getCustomBar().updateMobytContentOfView(mCustombar.getElementContainer(), entity);
            }
        }

    }


    /**
     * Always false, while the bar drawn by initHeaderView lives inside the collapsing header.
     */
    @Override
    public boolean hasCustomBar() {
        return false;
    }
}
