/*
 * Lays out a form page whose first element (the one with the smallest Y) becomes a collapsing
 * header above a scrolling list of the remaining elements. getChildrenIds must run before
 * initLayout, because it stores the header's ChildProperty that initHeaderView and setHeaderValue
 * read. initLayout inflates the layout, adds a transparent overlay inside the collapsing toolbar,
 * draws the header into the collapse container and moves its "SCALABLE" title into the overlay. An
 * app bar offset listener then grows the title and darkens the overlay as the bar collapses.
 * Submit button animations keep the list's bottom margin matched to the button.
 */
package com.zenravel.plugin.form;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.plugin.childview.ChildController;
import com.zenravel.plugin.form.models.ChildProperty;
import com.zenravel.plugin.form.utils.PluginUtils;
import com.zenravel.plugin.richui.rich_ui.collapse.ScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CollapseFormModuleView extends FormModuleView {

    private static final String TAG = CollapseFormModuleView.class.getName();
    protected AppBarLayout mAppBar;
    private float mInitTitleSize;
    private CollapsingToolbarLayout mCollapsingToolbar;
    private Toolbar mToolBar;
    private TextView mTextViewTitle;
    private ChildProperty mChildHeaderProperty;
    private RelativeLayout mOverlayLayout;
    private RelativeLayout mCollapseContainer;

    public CollapseFormModuleView(IMobyActivity pMobyActivity, BlankPageModuleVo pModuleVo, MobyController.PageLayoutManager pPageLayoutManager) {
        super(pMobyActivity, pModuleVo, pPageLayoutManager);
    }

    /**
     * Returns the header uid first, then the uids of the other elements in Y order, each uid at
     * most once. Only the non-header elements go into mChildrenProperties, keyed 0, 1, 2… in the
     * order they appear. Elements with no property or an empty uid are logged and skipped, and
     * they take no index. With an empty element list, subList(0, 0) gives an empty loop and the
     * result is empty.
     */
    @Override
    public List<String> getChildrenIds() {
        List<String> childrenModuleUid = new ArrayList<>();
        List<ElementVo> elements = getSortedModuleElementsByY();
        if (!elements.isEmpty()) {
            ElementVo headerElement = elements.get(0);
            if(headerElement != null) {
                mChildHeaderProperty = getChildProperty(headerElement);
                if (mChildHeaderProperty != null) {
                    childrenModuleUid.add(mChildHeaderProperty.getViewUid());
                } else {
                    Log.d(TAG, "getChildrenIds: this.mChildHeaderProperty nul ...");
                }
            }
        }

        int childIndex = 0;
        if (mChildrenProperties == null) {
            initChildrenProperties();
        }
        for (ElementVo element : elements.subList(Math.min(1, elements.size()), elements.size())) {
            ChildProperty childProperty = getChildProperty(element);
            if (childProperty != null) {
                mChildrenProperties.put(childIndex, childProperty);
                childIndex++;
                String viewUid = childProperty.getViewUid();
                if (!PluginUtils.isNullOrEmpty(viewUid)) {
                    if (!childrenModuleUid.contains(viewUid)) {
                        childrenModuleUid.add(viewUid);
                    }
                } else {
                    Log.e(TAG, "childProperty.mViewUid for child : " + element.getUid() + " is null or empty ...");
                }
            } else {
                Log.e(TAG, "Child with uid : " + element.getUid() + " have not childProperty. ChildProperty null ...");
            }
        }
        return childrenModuleUid;
    }

    @Override
    public boolean draw() {
        return super.draw();
    }

    @Override
    public void receiveContextUpdatedNotification(String payload) {
        super.receiveContextUpdatedNotification(payload);
        setHeaderValue();
    }

    /**
     * The inflated view is used only if the inflater exists, but mRootRelativeLayout is added to
     * the base view in either case.
     */
    @SuppressLint("InflateParams")
    @Override
    protected void initLayout(Context context) {
        LayoutInflater inflateService = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(inflateService != null) {
            View view = inflateService.inflate(R.layout.layout_form, null, false);
            mRootRelativeLayout = view.findViewById(R.id.main_layout);
            mRecyclerView = view.findViewById(R.id.recycler_view);
            mAppBar = view.findViewById(R.id.app_bar);
            // The listener reads mOverlayLayout, which addOverlay creates further down, so it only
            // works once offsets start changing after setup.
            addAppBarChangeListener();
            mToolBar = view.findViewById(R.id.toolbar);
            mToolBar.setTitle("");
            resizeToolBar();
            ((ScrollRecyclerView) mRecyclerView).setAppBarLayout(mAppBar);
            ((ScrollRecyclerView) mRecyclerView).setToolbar(mToolBar);
            mCollapsingToolbar = view.findViewById(R.id.collapsing_toolbar);
            mCollapsingToolbar.setTitleEnabled(false);
            mCollapsingToolbar.setTitle(null);

            mCollapseContainer = view.findViewById(R.id.collapse_container);
            AppCompatActivity appCompatActivity = getMobyContext().getActivity();

            if (appCompatActivity != null) {
                appCompatActivity.setSupportActionBar(mToolBar);
                if (appCompatActivity.getSupportActionBar() != null) {
                    appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                }
                appCompatActivity.setSupportActionBar(mToolBar);
            }

            // addOverlay must run before initHeaderView, because replaceTextViewTitle moves the
            // title into mOverlayLayout.
            addOverlay();
            initHeaderView();

            // The recycler's bottom margin makes room for a bottom submit button unless the
            // validator hides it, in which case the margin is 0.
            if (mButtonSubmitType == ButtonSubmitType.SUBMIT_PARENT_BOTTOM) {
                mRelativeLayoutSubmit = view.findViewById(R.id.relative_layout_submit);
                drawSubmitButton();
                if (mButtonSubmitValidatorType == ButtonSubmitValidator.SUBMIT_VALIDATOR_HIDE) {
                    addRecyclerBottom(0);
                } else {
                    addRecyclerBottom(mSubmitButtonHeight);
                }
            }
        } else {
            Log.i(TAG, "No need to draw submit button in rootContainer ...");
        }
        getBaseView().addView(mRootRelativeLayout);
    }

    /**
     * Sets only the bottom margin of the recycler view. This requires its layout params to be
     * MarginLayoutParams.
     */
    private void addRecyclerBottom(int bottom) {
        ViewGroup.MarginLayoutParams recyclerViewParams = (ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams();
        recyclerViewParams.bottomMargin = bottom;
        mRecyclerView.setLayoutParams(recyclerViewParams);
    }

    /**
     * Adds the status bar height to the toolbar's current height. For example, 168 px plus a
     * status bar of 72 px gives 240 px.
     */
    private void resizeToolBar(){
        ViewGroup.LayoutParams params = mToolBar.getLayoutParams();
        int statusBarHeight = getStatusBarHeight();
        params.height += statusBarHeight;
        mToolBar.setLayoutParams(params);
    }

    /**
     * Looks up the platform dimen "status_bar_height" in the android package and returns 0 when it
     * is not found (identifier 0).
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * The overlay fills the collapsing toolbar and starts fully transparent. The offset listener
     * later sets its black alpha, and the header title is moved into it.
     */
    private void addOverlay() {
        mOverlayLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mOverlayLayout.setLayoutParams(params);
        mOverlayLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
        mCollapsingToolbar.addView(mOverlayLayout);
    }

    protected void addAppBarChangeListener() {
        mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Uses the bar's Y position rather than verticalOffset. zoom reduces to y /
                // -range: 0 when fully expanded (title size 0, alpha 0) and 1 when fully collapsed
                // (initial title size, alpha 128). With a range of 400 and y = -100, zoom is 0.25,
                // so the title is a quarter of its initial size and alpha is 32.
                float y = appBarLayout.getY();
                float totalScrollRange = mAppBar.getTotalScrollRange() * -1;
                float rapportY = y / totalScrollRange;
                float zoom = 1 - (1 - rapportY);
                float textSize = mInitTitleSize * zoom;
                int alpha = (int) (zoom * 128);
                if (mTextViewTitle != null) {
                    mTextViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                mOverlayLayout.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
            }
        });
    }

    /**
     * The title's original size must be read before replaceTextViewTitle sets it to 0, since the
     * offset listener scales from mInitTitleSize. If no header controller exists, nothing is drawn
     * and no header value is set.
     */
    private void initHeaderView() {
        ChildController headerChildModuleView = getHeaderModuleView();
        if (headerChildModuleView != null) {
            if (mCollapseContainer != null) {
                headerChildModuleView.drawElementsInGroupView(mCollapseContainer);
                mTextViewTitle = findTextViewTitle(headerChildModuleView);
                if (mTextViewTitle != null) {
                    mInitTitleSize = mTextViewTitle.getTextSize();
                }
                replaceTextViewTitle();
                hideBackButton(headerChildModuleView);
            }
            setHeaderValue();
        }
    }

    /**
     * Hides and disables only the first view tagged "BACK_BUTTON" in the collapse container, and
     * only when it is a View.
     */
    private void hideBackButton(ChildController headerChildModuleView) {
        if (headerChildModuleView != null) {
            List<? extends ElementViewInterface> backButtons = headerChildModuleView.findViewWithTag(mCollapseContainer, "BACK_BUTTON");
            if (backButtons != null && !backButtons.isEmpty()) {
                ElementViewInterface backButton = backButtons.get(0);
                if (backButton instanceof View) {
                    View backButtonView = (View) backButton;
                    backButtonView.setVisibility(View.GONE);
                    backButtonView.setEnabled(false);
                }
            }
        }
    }

    /**
     * Gives the title the action bar's height, pins it to the bottom and centres it. Its size is
     * set to 0 so it stays invisible until the bar collapses. The layout params cast requires the
     * title's current parent to be a RelativeLayout, which the overlay also is.
     */
    private void replaceTextViewTitle() {
        if (mTextViewTitle != null) {
            int actionBarHeight = getActionBarHeight();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTextViewTitle.getLayoutParams();
            params.height = actionBarHeight;
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mTextViewTitle.setGravity(Gravity.CENTER);
            mTextViewTitle.setLayoutParams(params);
            mTextViewTitle.setTextSize(0);
            mCollapseContainer.removeView(mTextViewTitle);
            mOverlayLayout.addView(mTextViewTitle);
        }
    }

    /**
     * The support action bar must exist, or requireNonNull throws. A height of 0, for example
     * before layout, falls back to the theme's actionBarSize, and stays 0 if that attribute does
     * not resolve.
     */
    private int getActionBarHeight() {
        int actionBarHeight;
        final AppCompatActivity activity = getMobyContext().getActivity();
        actionBarHeight = Objects.requireNonNull(activity.getSupportActionBar()).getHeight();
        if (actionBarHeight != 0)
            return actionBarHeight;

        final TypedValue tv = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getContext().getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    private TextView findTextViewTitle(ChildController headerChildModuleView) {
        View view = findViewInModule(headerChildModuleView, "SCALABLE");
        if(view instanceof TextView) {
            return (TextView) view;
        }
        return null;
    }

    private ImageView findImageViewHeader(ChildController headerChildModuleView) {
        View view = findViewInModule(headerChildModuleView, "IMAGE");
        if(view instanceof ImageView) {
            return (ImageView) view;
        }
        return null;
    }

    /**
     * Searches only within mCollapseContainer and returns the first match for the tag, cast to
     * View.
     */
    private View findViewInModule(ChildController headerChildModuleView, String tag) {
        if (headerChildModuleView != null) {
            List<? extends ElementViewInterface> view = headerChildModuleView.findViewWithTag(mCollapseContainer, tag);
            if (view != null && !view.isEmpty()) {
                return (View) view.get(0);
            }
        }
        return null;
    }

    protected ChildController getHeaderModuleView() {
        if (mChildHeaderProperty != null) {
            String viewUid = mChildHeaderProperty.getViewUid();
            if (!PluginUtils.isNullOrEmpty(viewUid)) {
                return getChild(viewUid);
            } else {
                Log.e(TAG, "viewUid is null ...");
            }
        } else {
            Log.e(TAG, "submitModuleView is null ...");
        }
        return null;
    }

    /**
     * The header's values go to both containers because the title now lives in the overlay while
     * the other header views stay in the collapse container.
     */
    private void setHeaderValue() {
        setHeaderValue(mCollapseContainer);
        setHeaderValue(mOverlayLayout);
    }

    private void setHeaderValue(ViewGroup container) {
        ChildController headerChildModuleView = getHeaderModuleView();
        if (headerChildModuleView != null) {
            setPropertyValue(mChildHeaderProperty, headerChildModuleView, container);
        } else {
            Log.d(TAG, "setHeaderValue: headerChildModuleView != null ...");
        }
    }

    /**
     * The bottom margin is restored only after the show animation ends, so the list does not leave
     * a gap while the button slides in.
     */
    @Override
    protected void showSubmitButton(boolean andRemoveOnAnimationEnd) {
        super.showSubmitButton(andRemoveOnAnimationEnd, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                addRecyclerBottom(mSubmitButtonHeight);
            }
        });
    }

    @Override
    protected void hideSubmitButton(boolean andRemoveOnAnimationEnd) {
        // The margin drops to 0 as soon as hiding starts so the list can extend at once. The
        // submit layout is set to GONE only when the animation ends.
        super.hideSubmitButton(andRemoveOnAnimationEnd, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                addRecyclerBottom(0);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                mRelativeLayoutSubmit.setVisibility(View.GONE);
            }
        });
    }
}
