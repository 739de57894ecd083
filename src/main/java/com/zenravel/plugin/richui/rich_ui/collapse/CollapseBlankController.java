/*
 * Builds a blank page whose sub-header sits in a collapsing app bar above a scrolling body,
 * inflated from the coordinator layout. insertBlankPage inflates the layout and sizes the toolbar
 * to the minimum bar height. It then fills the header container with the sub-header bar and the
 * body container with the page elements, and finally attaches the result to bodyContainer. An
 * offset listener on the app bar turns collapse progress into a 0–100 value, which scrollIsUpdated
 * maps onto the alpha of elements tagged FLEX_APPEAR or FLEX_DISAPPEAR. Entity updates also bind
 * the first entity into the sub-header views.
 */
package com.zenravel.plugin.richui.rich_ui.collapse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.factory.ComponentFactory;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.utils.ModuleUtils;
import com.zenravel.client.android.mobyk.utils.ObjectConverterUtils;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.view.module.BlankPageController;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.client.android.mobyk.view.module.submodule.CustomBarController;
import com.zenravel.plugin.richui.rich_ui.R;

import java.util.Objects;

public class CollapseBlankController extends BlankPageController<RelativeLayout> {

    public NestedScrollView nestedScrollView;
    /**
     * Body container from the inflated layout; it is null until insertBlankPage runs, and
     * getElementContainer returns it as is.
     */
    private RelativeLayout mBodyElementContainers;
    /**
     * Header container holding the sub-header views; scrollIsUpdated looks elements up in it by
     * their uid tag.
     */
    RelativeLayout mCollapseContainer;
    private CustomBarController mCustomBar;
    private Toolbar mToolBar;

    public CollapseBlankController(IMobyActivity pmobyAct, BlankPageModuleVo pBodyModule, MobyController.PageLayoutManager lay) {
        super(pmobyAct, pBodyModule, new RelativeLayoutPageManager());
    }


    @Override
    protected void insertBlankPage(View body) {

        refreshCurrentContextMapping(getMobyContext().getContentAccessor());
        mCustomBar = ComponentFactory.getInstance().getSubHeaderView(getMobyContext(), getBodyModule().subHeaderVo,new RelativeLayoutPageManager());
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE);

        View coordinator = Objects.requireNonNull(mInflater).inflate(R.layout.coordinator, null);
        mToolBar = coordinator.findViewById(R.id.toolbar);
        // An empty title means the toolbar itself draws no text over the header.
        mToolBar.setTitle("");


        // resizeToolBar reads mToolBar, so it must follow the lookup above.
        resizeToolBar();


        nestedScrollView = coordinator.findViewById(R.id.nestedScrollView);

        AppBarLayout mAppBarLayout = coordinator.findViewById(R.id.appbar);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset runs from 0 when expanded to minus the total scroll range when
                // collapsed, so this gives 0–100; for example, offset -30 with a range of 120
                // gives 25.
                final double offsetAlpha = (Math.abs(verticalOffset)) / (double) appBarLayout.getTotalScrollRange() * 100;
                scrollIsUpdated(offsetAlpha);
            }
        });

        // The header is filled before the body, and the coordinator is attached to bodyContainer
        // only after both are populated.
        initHeaderView((RelativeLayout) coordinator.findViewById(R.id.custombar_container));
        initBodyView((RelativeLayout) coordinator.findViewById(R.id.container));

        bodyContainer.addView(coordinator);
    }

    @Override
    public RelativeLayout getElementContainer() {
        return mBodyElementContainers;
    }

    private void initBodyView(RelativeLayout container) {
        this.mBodyElementContainers = container;
        drawElementsInGroupView(mBodyElementContainers);
    }

    private void initHeaderView(RelativeLayout bodyContainer) {
        this.mCollapseContainer = bodyContainer;
        mCustomBar = ComponentFactory.getInstance().getSubHeaderView(getMobyContext(), getBodyModule().subHeaderVo,new RelativeLayoutPageManager());
        // The sub-header module's background goes into the header container before its elements
        // are drawn on top.
        ModuleUtils.drawBgInView(getMobyContext(), mCustomBar.getModule(), this.mCollapseContainer);
        mCustomBar.drawElementsInGroupView(mCollapseContainer);

        int height = SizeUtils.getOptimalHeight(getContext(), getBodyModule().subHeaderVo.getHeight());
        // Each sub-header element must have a view tagged with its uid in the header container,
        // and its layout params are shifted for the status bar and collapse behaviour.
        for (ElementVo elements : mCustomBar.getSubheaderModuleVo().getElements()) {
            View view = mCollapseContainer.findViewWithTag(elements.getUid());
            RelativeLayout.LayoutParams layoutParams = adjusteParamsFlexAppear(elements, (RelativeLayout.LayoutParams) view.getLayoutParams());

            if(elements.getTags().contains(CollapseDefinition.FLEX_APPEAR)){
                // FLEX_APPEAR elements start visible but fully transparent, so scrollIsUpdated can
                // fade them in.
                view.setVisibility(View.VISIBLE);
                view.setAlpha(0);
            }

            view.setLayoutParams(layoutParams);
        }
        // Binds context values into the header views once their positions are set.
        mCustomBar.updateContextContentOfView(mCollapseContainer);
    }

    /**
     * Changes the given params in place and returns the same object. A $CUSTOMBAR_ADJUST_BG_ELT
     * element fills the parent height from the top. Every other element moves down by the status
     * bar height, and FLEX_APPEAR elements move further by the header height minus the minimum
     * toolbar height, plus the status bar again.
     */
    protected RelativeLayout.LayoutParams adjusteParamsFlexAppear(ElementVo elements, RelativeLayout.LayoutParams layoutParams) {
        int height = SizeUtils.getOptimalHeight(getContext(), getBodyModule().subHeaderVo.getHeight());

        if(elements.getTags().contains("$CUSTOMBAR_ADJUST_BG_ELT")) {
            layoutParams.height =  ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.topMargin = 0;
        }
        else {

            //Default Behaviour with a custombar
            layoutParams.topMargin = layoutParams.topMargin + getStatusBarHeight();

            //Case Flex Appear element
            if (elements.getTags().contains(CollapseDefinition.FLEX_APPEAR)) {
                // Example: a status bar of 24, a header height of 200 and a parameter giving 56
                // make getMinimumToolBarHeight 80, so this is 120. A top margin of 10 first
                // becomes 34, then 34 + 120 + 24 = 178.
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
    /**
     * Sets the toolbar's layout height to getMinimumToolBarHeight, so it needs mToolBar assigned
     * first.
     */
    private void resizeToolBar() {
        ViewGroup.LayoutParams p = mToolBar.getLayoutParams();
        p.height = getMinimumToolBarHeight();
        mToolBar.setLayoutParams(p);
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0 when it
     * is absent, so the height stays 0.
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

        // The offset runs 0–100. FLEX_APPEAR alpha rises with it and FLEX_DISAPPEAR alpha falls,
        // so 25 gives 0.25 and 0.75; elements with neither tag are left untouched.
        if(mCustomBar != null) {
            for (ElementVo elements : mCustomBar.getSubheaderModuleVo().getElements()) {
                View view = mCollapseContainer.findViewWithTag(elements.getUid());

                if(elements.getTags().contains(CollapseDefinition.FLEX_APPEAR)) {
                    view.setVisibility(View.VISIBLE);
                    view.setAlpha((float) (offset / 100));
                }

                if(elements.getTags().contains(CollapseDefinition.FLEX_DISAPPEAR)) {
                    view.setVisibility(View.VISIBLE);
                    view.setAlpha(1 - (float) (offset / 100));
                }
            }
        }

    }


    @Override
    public void updateViewWithEntities(IEntitiesResult pEntities) {
        // The base update runs first. When the result holds at least one current entity, the first
        // one is bound into the header views; a null or empty result only reaches the base call.
        super.updateViewWithEntities(pEntities);

        if(pEntities != null) {
            if (pEntities.getCurrentSize() > 0) {
                IEntity entity = (IEntity) pEntities.getCurrentEntities().get(0);
                mCustomBar.updateMobytContentOfView(mCollapseContainer, entity);
            }
        }
    }

    /**
     * Always reports no custom bar, while the sub-header is drawn inside the collapsing header
     * container instead.
     */
    @Override
    public boolean hasCustomBar() {
        return false;
    }
}
