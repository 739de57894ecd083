/*
 * Drives the body area of a page. It builds a full-size container inside the base view, places an
 * optional custom bar at the top or bottom and shows or hides it by animating layout margins, and
 * swaps in an empty view when a load returns zero entities. Entities are fetched with a LOAD_MOBYT
 * command built from the stored request. Each response goes through receiveEntitiesResponse, which
 * applies context mappings, refreshes elements and ends in bodyIsReady. bodyIsReady publishes
 * appear, preload and load events, gated by the viewIsAppear and viewIsInit flags. draw must run
 * before the show, hide and resize methods, because they read bodyContainer.
 */
package com.zenravel.client.android.mobyk.view.module;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.RootControllerActivity;
import com.zenravel.client.android.mobyk.enums.CommandEnum;
import com.zenravel.client.android.mobyk.enums.ElementType;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.factory.CommandFactory;
import com.zenravel.client.android.mobyk.factory.ComponentFactory;
import com.zenravel.client.android.mobyk.object.BGShadeVo;
import com.zenravel.client.android.mobyk.object.MediaDescriptorVo;
import com.zenravel.client.android.mobyk.object.action.AbstractFormSubmitVo;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.action.filter.FilterActionVo;
import com.zenravel.client.android.mobyk.object.action.filter.FormActionVo;
import com.zenravel.client.android.mobyk.object.auth.MurUserVo;
import com.zenravel.client.android.mobyk.object.commons.ContextMapping;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.entity.EntitiesCommandResult;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.MobytListVo;
import com.zenravel.client.android.mobyk.object.entity.request.RequestParamsVo;
import com.zenravel.client.android.mobyk.object.modules.BodyModuleVo;
import com.zenravel.client.android.mobyk.object.proxy.ResponseVo;
import com.zenravel.client.android.mobyk.services.action.ActionProxy;
import com.zenravel.client.android.mobyk.services.requestManager.media.IMediaLoaderManager;
import com.zenravel.client.android.mobyk.utils.ApplicationUtils;
import com.zenravel.client.android.mobyk.utils.IntentUtils;
import com.zenravel.client.android.mobyk.utils.ModuleUtils;
import com.zenravel.client.android.mobyk.utils.ObjectConverterUtils;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.client.android.mobyk.view.element.IImageElementView;
import com.zenravel.client.android.mobyk.view.module.header.IBodyController;
import com.zenravel.client.android.mobyk.view.module.submodule.CustomBarController;
import com.zenravel.client.android.mobyk.view.module.submodule.EmptyController;
import com.zenravel.plugin.context.ContextProxy;
import com.zenravel.plugin.context.IContextContainer;
import com.zenravel.plugin.context.SimpleContext;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.context.model.ScopeTypeEnum;
import com.zenravel.plugin.path.parser.PathParser;
import com.zenravel.plugin.path.utils.PathHelper;
import com.zenravel.plugin.proxy.Command;
import com.zenravel.plugin.proxy.CommandListener;
import com.zenravel.plugin.proxy.CustomContextApiFacade;
import com.zenravel.plugin.proxy.SimpleCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base controller of the body module of a page, with its optional custom bar and empty view.
 */
public abstract class BodyController<T extends ViewGroup> extends MobyController<T> implements IBodyController {
    /**
     * Chosen by getHeaderType from the module's tags. INVISIBLE wins over TRANSPARENT_BG, and
     * DEFAULT is returned when no tag matches or the body module is null.
     */
    public enum HeaderType {
        DEFAULT, INVISIBLE, TRANSPARENT_BG
    }

    /**
     * Log tag used when a context mapping write throws in refreshCurrentContextMapping.
     */
    private static final String TAG = "BodyView";

    /**
     * Created at most once by drawSubHeaderInView, and only when hasCustomBar is true. It stays
     * null otherwise, so every method that uses it checks for null first.
     */
    protected CustomBarController mCustombar;
    // Mobyts entities
    protected IEntitiesResult mobyts = null;

    // Mobyts empty module
    protected EmptyController empty;

    // Command
    protected SimpleCommand mEntitiesCommand;

    // Body container
    protected RelativeLayout bodyContainer;

    // Map of specific context for Body Cell
    protected Map<String, IContextContainer> cellContext = new HashMap<String, IContextContainer>();

    /**
     * Wanted visibility of the custom bar. It starts true, so the first draw reveals the bar.
     * changeCustombarState acts only when asked for the opposite value.
     */
    private boolean mCustomBarState = true;

    // Has empty view
    boolean mHasEmptyView = false;

    /**
     * Set when bodyWillBeReady publishes ON_APPEAR and cleared when the base view is detached from
     * its window. The next readiness after a re-attach therefore publishes ON_APPEAR again.
     */
    private boolean viewIsAppear = false;
    /**
     * Gates ON_PRELOAD_VIEW in bodyWillBeReady and ON_LOAD_VIEW in notifyBodyModuleIsLoaded. Only
     * notifyBodyModuleIsLoaded sets it. refresh, refresh(boolean, boolean) and refreshDisplay
     * clear it so both events can fire again.
     */
    private boolean viewIsInit = false;

    /**
     * Reused by every entity load and refilled with entity, fields and profile fields each time.
     * While it is null, loadEntities and loadNextEntities do nothing and return false, so
     * setRequest must come first.
     */
    private RequestParamsVo mRequest;

    public BodyController(final IMobyActivity activity, final BodyModuleVo module,
            final PageLayoutManager<T> layoutManager) {
        super(activity, module, layoutManager);

        // Safe area tags of the body move to its custom bar when it sits on the same side
        if (module.hasSubHeader() && module.getTags().contains("$SAFE_AREA_TOP") &&
                module.subHeaderVo.getPosition().equals("top")) {
            // Removing the tag before adding it leaves it on the custom bar only, which is where
            // getCustomBarHeight looks when it adds the status bar height.
            module.getTags().remove("$SAFE_AREA_TOP");
            module.subHeaderVo.getTags().add("$SAFE_AREA_TOP");
        }
        if (module.hasSubHeader() && module.getTags().contains("$SAFE_AREA_BOTTOM") &&
                module.subHeaderVo.getPosition().equals("bottom")) {
            module.getTags().remove("$SAFE_AREA_BOTTOM");
            module.subHeaderVo.getTags().add("$SAFE_AREA_BOTTOM");
        }

        // Only detachment matters here: it clears viewIsAppear, so ON_APPEAR is published again
        // the next time bodyWillBeReady runs. Attachment does nothing.
        getBaseView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {

            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                viewIsAppear = false;
            }
        });
    }

    /**
     * Relies on the constructor having passed a BodyModuleVo to the superclass. getBodyModule does
     * the same cast publicly.
     */
    private BodyModuleVo getBodyModuleVo() {
        return (BodyModuleVo)module;
    }

    /**
     * Re-applies the current value of getCustomBarHeight to the bar view. For a top bar it also
     * sets the body's top margin to that height, so a 150 px bar yields a 150 px top margin.
     * Nothing happens until the bar view has a parent.
     */
    public void refreshCustomBarHeight() {
        if (hasCustomBar() && mCustombar != null && mCustombar.getBaseView().getParent() != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mCustombar.getBaseView()
                    .getLayoutParams();
            params.height = getCustomBarHeight();
            mCustombar.getBaseView().setLayoutParams(params);

            RelativeLayout.LayoutParams paramsBody = (RelativeLayout.LayoutParams)bodyContainer.getLayoutParams();
            int positionTop = 0;
            int positionBottom = 0;
            int customBarHeight = getCustomBarHeight();
            // Any position other than "bottom", including a missing one, is handled as a top bar
            // here and in every other position check in this class.
            if(!getBodyModule().subHeaderVo.getPosition().equals("bottom")){
                positionTop = customBarHeight;
                paramsBody.topMargin = positionTop;
            }
            else{
               positionBottom = 0;
               params.bottomMargin = positionBottom;
            }
            bodyContainer.setLayoutParams(paramsBody);
        }
    }

    /**
     * The bar is built only when the module has one and none exists yet. ModuleUtils draws it into
     * the given base view with a new ConstrainstLayoutPageManager and this controller as parent.
     */
    protected void drawSubHeaderInView(RelativeLayout baseView) {
        if (hasCustomBar() && mCustombar == null) {
            mCustombar = ModuleUtils.drawCustomBar(getMobyContext(), baseView, this,
                    new ConstrainstLayoutPageManager());
        }
    }

    /**
     * Returns the displayed height for the bodyModule custombar
     */
    public int getCustomBarHeight() {
        // Starts from the sub-header height scaled by SizeUtils.getOptimalHeight. The status bar
        // height is added when the body has $CUSTOMBAR_ADJUST or the bar has $SAFE_AREA_TOP. For
        // example, a scaled height of 150 with a 72 px status bar gives 222, and 150 without
        // either tag. With no sub-header the result is 0.
        if (getBodyModuleVo().subHeaderVo != null) {
            int paddingHeader = SizeUtils.getOptimalHeight(getContext(), getBodyModuleVo().subHeaderVo.getHeight());
            if(module.getTags().contains("$CUSTOMBAR_ADJUST") ||
                    getBodyModule().subHeaderVo.getTags().contains("$SAFE_AREA_TOP")){
                paddingHeader += SizeUtils.getStatusBarHeight(getContext());
            }
            getBodyModule().subHeaderVo.getTags().contains("$SAFE_AREA_BOTTOM");
            return paddingHeader;
        } else {
            return 0;
        }
    }

    /**
     * Animation to hide the custombar
     */
    protected void animateHideTopCustomBar(final ViewGroup bodyContainer, final ViewGroup customBar,
            Animation.AnimationListener listener) {
        // The height is read once when the animation is built, so every frame works from the same
        // value.
        final int heightCustomBar = getCustomBarHeight();
        RelativeLayout.LayoutParams customBarParams = (RelativeLayout.LayoutParams)customBar.getLayoutParams();

        RelativeLayout.LayoutParams oldParams = (RelativeLayout.LayoutParams)bodyContainer
                .getLayoutParams();

        bodyContainer.setLayoutParams(oldParams);

        // Each frame shrinks the body's top margin and the bar's height together, from
        // heightCustomBar down to 0. With a 200 px bar at time 0.5, both are 100. The bar's params
        // object is changed in place, while only the body's params are re-applied.
        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)customBar.getLayoutParams();
                RelativeLayout.LayoutParams paramsBody = (RelativeLayout.LayoutParams)bodyContainer.getLayoutParams();

                // The int cast truncates. With a 200 px bar at time 0.333, the product 66.6
                // becomes 66 and the margin is 134.
                paramsBody.topMargin = heightCustomBar - (int)(heightCustomBar * interpolatedTime);
                params.height = heightCustomBar - (int)(heightCustomBar * interpolatedTime);
                bodyContainer.setLayoutParams(paramsBody);
            }
        };
        // Runs for 300 ms. The listener's onAnimationEnd then writes the final layout, so the end
        // state does not depend on the last frame's rounding.
        anim.setDuration(300);
        anim.setAnimationListener(listener);
        bodyContainer.startAnimation(anim);
    }

    /**
     * Only the body's bottom margin is animated, from the bar height down to 0; the bar's own
     * height is not touched per frame.
     */
    protected void animateHideBottomCustomBar(final ViewGroup bodyContainer, final ViewGroup customBar,
            Animation.AnimationListener listener) {
        final int heightCustomBar = getCustomBarHeight();
        RelativeLayout.LayoutParams customBarParams = (RelativeLayout.LayoutParams)customBar.getLayoutParams();

        RelativeLayout.LayoutParams oldParams = (RelativeLayout.LayoutParams)bodyContainer
                .getLayoutParams();

        bodyContainer.setLayoutParams(oldParams);

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)customBar.getLayoutParams();
                RelativeLayout.LayoutParams paramsBody = (RelativeLayout.LayoutParams)bodyContainer.getLayoutParams();

                // With a 120 px bar at time 0.75, the margin is 120 - 90 = 30.
                paramsBody.bottomMargin = heightCustomBar - (int)(heightCustomBar * interpolatedTime);
                bodyContainer.setLayoutParams(paramsBody);
            }
        };
        anim.setDuration(300);
        anim.setAnimationListener(listener);
        bodyContainer.startAnimation(anim);
    }

    /**
     * Animation to reveal the custombar
     */
    protected void animateRevealTopCustomBar(final ViewGroup bodyContainer, final ViewGroup customBar,
            Animation.AnimationListener listener) {
        // Mirror of the top hide. The body's top margin and the bar's height grow together from 0
        // to heightCustomBar, so a 200 px bar at time 0.25 gives 50 for both.
        final int heightCustomBar = getCustomBarHeight();
        RelativeLayout.LayoutParams customBarParams = (RelativeLayout.LayoutParams)customBar.getLayoutParams();
        RelativeLayout.LayoutParams oldParams = (RelativeLayout.LayoutParams)bodyContainer
                .getLayoutParams();

        bodyContainer.setLayoutParams(oldParams);
        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)customBar.getLayoutParams();
                RelativeLayout.LayoutParams paramsBody = (RelativeLayout.LayoutParams)bodyContainer.getLayoutParams();

                paramsBody.topMargin = (int)(heightCustomBar * interpolatedTime);
                params.height = (int)(heightCustomBar * interpolatedTime);
                bodyContainer.setLayoutParams(paramsBody);
            }
        };
        anim.setDuration(300);
        anim.setAnimationListener(listener);
        bodyContainer.startAnimation(anim);
    }

    /**
     * The body's bottom margin grows from 0 to the bar height. With $BODY_MATCH_PARENT_HEIGHT it
     * stays at 0 on every frame instead.
     */
    protected void animateRevealBottomCustomBar(final ViewGroup bodyContainer, final ViewGroup customBar,
            Animation.AnimationListener listener) {
        final int heightCustomBar = getCustomBarHeight();
        RelativeLayout.LayoutParams customBarParams = (RelativeLayout.LayoutParams)customBar.getLayoutParams();
        RelativeLayout.LayoutParams oldParams = (RelativeLayout.LayoutParams)bodyContainer
                .getLayoutParams();

        bodyContainer.setLayoutParams(oldParams);
        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)customBar.getLayoutParams();
                RelativeLayout.LayoutParams paramsBody = (RelativeLayout.LayoutParams)bodyContainer.getLayoutParams();

                // The tag is read from the module on every frame rather than once before the
                // animation starts.
                if (!getBodyModule().getTags().contains("$BODY_MATCH_PARENT_HEIGHT")) {
                    paramsBody.bottomMargin = (int)(heightCustomBar * interpolatedTime);
                } else {
                    paramsBody.bottomMargin = 0;
                }
                bodyContainer.setLayoutParams(paramsBody);
                // The bar's params are re-applied unchanged on each frame, next to the body's
                // updated margin.
                customBar.setLayoutParams(params);
            }
        };
        anim.setDuration(300);
        anim.setAnimationListener(listener);
        bodyContainer.startAnimation(anim);
    }

    /**
     * The listener holds the final layout. It is run either by the animation when it ends or
     * directly with a null animation when animate is false, so both paths reach the same state.
     */
    private void hideTopCustomBar(boolean animate) {
        if (mCustombar != null) {
            Animation.AnimationListener animationListener = new Animation.AnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mCustombar
                            .getBaseView().getLayoutParams();
                    RelativeLayout.LayoutParams paramsBody = (RelativeLayout.LayoutParams)bodyContainer
                            .getLayoutParams();

                    // Final state: the bar collapses to zero height and the body fills its parent
                    // with no top margin.
                    params.topMargin = 0;
                    params.height = 0;
                    paramsBody.topMargin = 0;
                    paramsBody.height = RelativeLayout.LayoutParams.MATCH_PARENT;

                    mCustombar.getBaseView().setLayoutParams(params);
                    bodyContainer.setLayoutParams(paramsBody);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            };

            if (animate) {
                // getCustomBar returns mCustombar, which the enclosing check has already found
                // non-null.
                animateHideTopCustomBar(bodyContainer, getCustomBar().getBaseView(), animationListener);
            } else {
                animationListener.onAnimationEnd(null);
            }
        }
    }

    /**
     * Ends with the body's bottom margin at 0 and the bar aligned to the parent's bottom edge.
     * This path does not change the bar's height.
     */
    private void hideBottomCustomBar(boolean animate) {
        if (mCustombar != null) {
            Animation.AnimationListener animationListener = new Animation.AnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCustombar
                            .getBaseView().getLayoutParams();
                    RelativeLayout.LayoutParams paramsBody = (RelativeLayout.LayoutParams) bodyContainer
                            .getLayoutParams();

                    paramsBody.bottomMargin = 0;
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                    mCustombar.getBaseView().setLayoutParams(params);
                    bodyContainer.setLayoutParams(paramsBody);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            };

            if (animate) {
                animateHideBottomCustomBar(bodyContainer, getCustomBar().getBaseView(), animationListener);
            } else {
                animationListener.onAnimationEnd(null);
            }
        }
    }

    /**
     * Only the position "bottom" selects the bottom path; any other position uses the top one.
     */
    private void hideCustombar(boolean animate) {
        if (mCustombar != null) {
                if(getBodyModule().subHeaderVo.getPosition().equals("bottom")){
                    hideBottomCustomBar(animate);
                }
                else{
                    hideTopCustomBar(animate);
                }
        }
    }

    /**
     * Final state: the bar sits at the top at its computed height, and the body starts right below
     * it with the same top margin. getCustomBarHeight is recomputed for each of the two values.
     */
    private void revealTopCustomBar(boolean animate) {
        if (mCustombar != null) {
            Animation.AnimationListener animationListener = new Animation.AnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mCustombar
                            .getBaseView().getLayoutParams();
                    RelativeLayout.LayoutParams paramsBody = (RelativeLayout.LayoutParams)bodyContainer
                            .getLayoutParams();

                    params.topMargin = 0;
                    params.height = getCustomBarHeight();
                    paramsBody.topMargin = getCustomBarHeight();
                    paramsBody.height = RelativeLayout.LayoutParams.MATCH_PARENT;

                    mCustombar.getBaseView().setLayoutParams(params);
                    bodyContainer.setLayoutParams(paramsBody);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            };
            if (animate) {
                animateRevealTopCustomBar(bodyContainer, getCustomBar().getBaseView(), animationListener);
            } else {
                animationListener.onAnimationEnd(null);
            }
        }
    }

    /**
     * The bar gets its computed height. The body fills the parent and is lifted by the bar height,
     * or not at all when $BODY_MATCH_PARENT_HEIGHT is set, matching the animated frames.
     */
    private void revealBottomCustomBar(boolean animate) {
        if (mCustombar != null) {
            Animation.AnimationListener animationListener = new Animation.AnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mCustombar
                            .getBaseView().getLayoutParams();
                    RelativeLayout.LayoutParams paramsBody = (RelativeLayout.LayoutParams)bodyContainer
                            .getLayoutParams();

                    params.height = getCustomBarHeight();
                    if (!getBodyModule().getTags().contains("$BODY_MATCH_PARENT_HEIGHT")) {
                        paramsBody.bottomMargin = getCustomBarHeight();
                    } else {
                        paramsBody.bottomMargin = 0;
                    }
                    paramsBody.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    mCustombar.getBaseView().setLayoutParams(params);
                    bodyContainer.setLayoutParams(paramsBody);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            };

            if (animate) {
                animateRevealBottomCustomBar(bodyContainer, getCustomBar().getBaseView(), animationListener);
            } else {
                animationListener.onAnimationEnd(null);
            }
        }
    }

    /**
     * Same position dispatch as hideCustombar. Both functions return at once when no bar was
     * created.
     */
    private void revealCustombar(boolean animate) {
        if (mCustombar != null) {
            if(getBodyModule().subHeaderVo.getPosition().equals("bottom")){
                revealBottomCustomBar(animate);
            }
            else{
                revealTopCustomBar(animate);
            }

        }
    }

    /**
     * Applies mCustomBarState without comparing it to a previous value. draw uses this to put the
     * bar into its first layout without animation.
     */
    private void refreshCustomaBarDisplay(boolean animate) {
        if (mCustombar != null) {
            if (mCustomBarState) {
                revealCustombar(animate);
            } else {
                hideCustombar(animate);
            }
        }
    }

    /**
     * A call that repeats the current state is ignored, so hiding an already hidden bar replays no
     * animation. The state is stored even when no bar exists yet, and draw applies it later.
     */
    public void changeCustombarState(boolean state, boolean animate) {
        if (state != mCustomBarState) {
            mCustomBarState = state;
            if (mCustomBarState) {
                revealCustombar(animate);
            } else {
                hideCustombar(animate);
            }
        }
    }

    @Override
    public CustomBarController getCustomBar() {
        return mCustombar;
    }

    /**
     * True only when the module declares a sub-header and its description object is present. Every
     * custom bar path here starts from this test.
     */
    public boolean hasCustomBar() {
        return getBodyModuleVo().hasSubHeader() && getBodyModuleVo().subHeaderVo != null;
    }

    /**
     * The footer is shown by default. It is hidden only when a non-null module has non-null tags
     * that contain $NOFOOTER.
     */
    public boolean hasFooter() {
        return getBodyModule() == null || getBodyModule().getTags() == null || !getBodyModule().getTags()
                .contains("$NOFOOTER");
    }

    /**
     * Tells how the header is displayed for this body: hidden when the tag $NOHEADER exists,
     * with a transparent background when $TAG_HEADER_BG_ALPHA_ZERO or HEADER_ALPHA exists.
     */
    public HeaderType getHeaderType() {
        if (getBodyModule() != null) {
            if (getBodyModule().getTags().contains("$NOHEADER")) {
                return HeaderType.INVISIBLE;
            }
            if (getBodyModule().getTags().contains("$TAG_HEADER_BG_ALPHA_ZERO") ||
                    getBodyModule().getTags().contains("HEADER_ALPHA")) {
                return HeaderType.TRANSPARENT_BG;
            }
        }

        return HeaderType.DEFAULT;
    }


    /**
     * Builds the match-parent container once. A top bar pushes it down by the bar height, so a 150
     * px bar gives topMargin 150. A bottom bar lifts its bottom edge by the same amount, unless
     * $BODY_MATCH_PARENT_HEIGHT keeps both margins at 0.
     */
    private void drawBodyContainer() {
        if (bodyContainer == null) {
            bodyContainer = new RelativeLayout(getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            if(hasCustomBar()){
                int positionTop = 0;
                int positionBottom = 0;
                int customBarHeight = getCustomBarHeight();
                if(!getBodyModule().subHeaderVo.getPosition().equals("bottom")) {
                    positionTop = customBarHeight;
                    params.topMargin = positionTop;
                }
                else if(getBodyModule().getTags().contains("$BODY_MATCH_PARENT_HEIGHT")) {
                    positionBottom = 0;
                }
                else{
                    positionBottom = customBarHeight;
                    params.bottomMargin = positionBottom;
                }
            }
            // The module background goes into the dedicated background container when there is
            // one, otherwise into the base view. It is drawn before the container is added on top.
            if(getBackgroundContainer() != null){
                ModuleUtils.drawBgInView(getMobyContext(), getModule(), getBackgroundContainer());
            }
            else {
                ModuleUtils.drawBgInView(getMobyContext(), getModule(), getBaseView());
            }

            // This container is also where getNoResultContainer places the empty view by default,
            // so draw must run before addEmptyView.
            getBaseView().addView(bodyContainer, params);
        }
    }

    /**
     * Adjust width & height of the body modules if the phone has changed its orientation.
     */
    @Deprecated
    public void resizeBodyModyle(int width, int height) {
        // The bar view gets fresh params with the new width. For a bottom bar its top margin
        // becomes height minus the scaled bar height, so 1920 - 150 = 1770. That subtraction uses
        // the raw scaled height, without the status bar part of getCustomBarHeight.
        if (mCustombar != null) {
            RelativeLayout.LayoutParams paramsHeader = new RelativeLayout.LayoutParams(width, getCustomBarHeight());

            if (mCustombar.getSubheaderModuleVo().getPosition().equals("bottom")) {
                int headerSize = height - SizeUtils
                        .getOptimalHeight(getContext(), mCustombar.getSubheaderModuleVo().getHeight());
                paramsHeader.topMargin = headerSize;
            }
            mCustombar.getBaseView().setLayoutParams(paramsHeader);
        }

        // paddingHeader is the full bar height taken from the body's size. paddingTop is that same
        // height for a top bar and 0 for a bottom one.
        int paddingTop = 0;
        int paddingHeader = 0;

        if (hasCustomBar()) {
            paddingHeader = getCustomBarHeight();
            boolean isBottom = getBodyModule().subHeaderVo.getPosition().equals("bottom");

            if(isBottom){
                paddingTop = 0;
            }
            else{
                paddingTop = paddingHeader;
            }


        }

        // The body takes the screen width rather than the width argument, and height minus the bar
        // height. A 1920 px height with a 222 px top bar gives a 1698 px body with topMargin 222.
        if (bodyContainer != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SizeUtils.getScreenWidth(getContext()),
                    height - paddingHeader);
            params.topMargin = paddingTop;

            bodyContainer.setLayoutParams(params);
        }

    }

    /**
     * Draw Module components in UI
     *
     * @return true if the rendering of the module is properly done
     */
    @Override
    public boolean draw() {

        // Only the first call draws and returns true; later calls return false. The order matters:
        // the container must exist before the bar is drawn and before refreshCustomaBarDisplay,
        // whose end-of-animation code reads bodyContainer's layout params.
        if (!isDraw) {
            isDraw = true;
            drawBodyContainer();
            drawSubHeaderInView(getBaseView());
            refreshCustomaBarDisplay(false);

            return true;
        }
        return false;
    }

    public boolean emptyViewIsEnabled() {
        return mHasEmptyView;
    }

    /**
     * The empty view is hidden rather than removed, so addEmptyView can show the same instance
     * again. The flag is cleared even when no empty view was ever built.
     */
    protected void removeEmptyView() {
        if (empty != null) {
            empty.getBaseView().setVisibility(View.GONE);
        }
        mHasEmptyView = false;
    }

    /**
     * Overridable host for the empty view. It defaults to bodyContainer, which exists only after
     * draw.
     */
    protected RelativeLayout getNoResultContainer() {
        return bodyContainer;
    }

    /**
     * On first use, builds the empty controller from the module's empty description and adds it
     * full size to getNoResultContainer. It is wired to this view context and parent, drawn, and
     * filled with no entity. Every call re-shows it and reloads the current profile. mHasEmptyView
     * becomes true even when the module has no empty description.
     */
    protected void addEmptyView() {
        if (getBodyModuleVo().emptyVo != null) {
            if (empty == null) {
                empty = ComponentFactory.getInstance()
                        .getEmptyView(getMobyContext(), getBodyModuleVo().emptyVo);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                getNoResultContainer().addView(empty.getBaseView(), params);
                empty.setViewContext(getViewContext());
                empty.setParentBodyModule(this);
                empty.draw();
                empty.updateMobytContentOfView(empty.getElementContainer(), null);
            }

            empty.getBaseView().setVisibility(View.VISIBLE);
            empty.initUserContent(getMobyContext().getAuthenticateService().getProfile());
        }

        mHasEmptyView = true;
    }

    @Override
    public void updateViewWithEntities(IEntitiesResult entities) {
        // The activity context is told about the new entities before the empty view and the custom
        // bar react to them.
        getMobyContext().bodyModuleUpdateWithEntities(this, entities);

        if (entities == null) {
            setSelectedMobyt(null);
        }

        // A result with current size 0 shows the empty view. A null result or a non-empty one
        // hides it, so clearing entities with null never shows the empty state.
        if (entities != null && entities.getCurrentSize() == 0) {
            addEmptyView();
        } else {
            removeEmptyView();
        }
        if (mCustombar != null) {
            mCustombar.updateViewWithEntities(entities);
        }
    }

    /**
     * @param userVo: the profile of the current user
     */
    @Override
    public void initUserContent(MurUserVo userVo) {
        // The superclass fills the body first; then the same profile goes to the custom bar and
        // the empty view when they exist.
        super.initUserContent(userVo);
        if (mCustombar != null) {
            mCustombar.initUserContent(userVo);
        }
        if (empty != null) {
            empty.initUserContent(userVo);
        }
    }

    @Override
    public void updateContextContentOfView(ViewGroup containerView) {
        super.updateContextContentOfView(containerView);
        if (mCustombar != null) {
            mCustombar.updateContextContentOfView(mCustombar.getElementContainer());
        }
        if (empty != null) {
            empty.updateContextContentOfView(empty.getElementContainer());
        }
    }

    /**
     * The base body has no selection, so getActualCellContext returns null unless a subclass
     * overrides this.
     */
    @Override
    public String getSelectedMobytId() {
        return null;
    }

    /**
     * Stepping through mobyts is not supported here, and a subclass that offers it must override
     * both methods.
     */
    public void selectPreviousMobyt() {
        throw new UnsupportedOperationException();
    }

    public void selectNextMobyt() {
        throw new UnsupportedOperationException();
    }

    /*
     * Publishes the appear and preload events to the body, its custom bar and its empty view.
     */
    public void bodyWillBeReady() {
        // Context mappings are applied and the activity context is told the body is ready before
        // any event goes out, so event handlers see the updated values.
        refreshCurrentContextMapping(getMobyContext().getContentAccessor());
        getMobyContext().bodyModuleDidReady(this);

        if (!viewIsAppear) {
            viewIsAppear = true;
            // Every event payload in this class carries current_body, and carries previous_body
            // only when the context has one.
            ModuleEvent event = new ModuleEvent(EventTypeEnum.ON_APPEAR, this);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("current_body", getMobyContext().getActualBodyModule());

            if (getMobyContext().getPreviousBodyModule() != null)
                map.put("previous_body", getMobyContext().getPreviousBodyModule());

            publish(getMobyContext(), event, map);

            if (getCustomBar() != null) {
                ModuleEvent eventCustomBar = new ModuleEvent(EventTypeEnum.ON_APPEAR, getCustomBar());
                Map<String, Object> mapCustomBar = new HashMap<String, Object>();
                mapCustomBar.put("current_body", getMobyContext().getActualBodyModule());

                if (getMobyContext().getPreviousBodyModule() != null)
                    mapCustomBar.put("previous_body", getMobyContext().getPreviousBodyModule());

                getCustomBar().publish(getMobyContext(),
                        eventCustomBar, mapCustomBar);
            }
            if (getEmpty() != null) {
                ModuleEvent eventEmptySection = new ModuleEvent(EventTypeEnum.ON_APPEAR, getEmpty());
                Map<String, Object> mapEmpty = new HashMap<String, Object>();
                mapEmpty.put("current_body", getMobyContext().getActualBodyModule());

                if (getMobyContext().getPreviousBodyModule() != null)
                    mapEmpty.put("previous_body", getMobyContext().getPreviousBodyModule());

                getEmpty().publish(getMobyContext(),
                        eventEmptySection, mapEmpty);
            }
        }

        // Preload events fire whenever viewIsInit is false. This method never sets the flag, so
        // they repeat on each call until notifyBodyModuleIsLoaded has run.
        if (!viewIsInit) {
            ModuleEvent event = new ModuleEvent(EventTypeEnum.ON_PRELOAD_VIEW, this);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("current_body", getMobyContext().getActualBodyModule());

            if (getMobyContext().getPreviousBodyModule() != null)
                map.put("previous_body", getMobyContext().getPreviousBodyModule());

            publish(getMobyContext(), event, map);

            if (getCustomBar() != null) {
                ModuleEvent eventCustomBar = new ModuleEvent(EventTypeEnum.ON_PRELOAD_VIEW, getCustomBar());
                Map<String, Object> mapCustomBar = new HashMap<String, Object>();
                mapCustomBar.put("current_body", getMobyContext().getActualBodyModule());

                if (getMobyContext().getPreviousBodyModule() != null)
                    mapCustomBar.put("previous_body", getMobyContext().getPreviousBodyModule());

                getCustomBar().publish(getMobyContext(),
                        eventCustomBar, mapCustomBar);
            }
            if (getEmpty() != null) {
                ModuleEvent eventEmptySection = new ModuleEvent(EventTypeEnum.ON_PRELOAD_VIEW, getEmpty());
                Map<String, Object> mapEmpty = new HashMap<String, Object>();
                mapEmpty.put("current_body", getMobyContext().getActualBodyModule());

                if (getMobyContext().getPreviousBodyModule() != null)
                    mapEmpty.put("previous_body", getMobyContext().getPreviousBodyModule());

                getEmpty().publish(getMobyContext(),
                        eventEmptySection, mapEmpty);
            }
        }
    }

    /**
     * Second half of bodyIsReady. It refreshes context content and the user profile, gives the
     * current entities to the action proxy when that proxy is registered, tells the empty view,
     * and reports readiness to the context once more.
     */
    protected void bodyIsReadyAfterWillBeReady() {
        updateContextContentOfView();
        initUserContent(getMobyContext().getUserProfile());

        // The proxy is looked up by its registered name on every call; a missing proxy is skipped.
        ActionProxy proxy = (ActionProxy)CustomContextApiFacade.getInstance()
                .retrieveProxy("ActionProxy");
        if (proxy != null) {
            proxy.bodyIsReady(this, getEntities());
        }
        if (empty != null) {
            empty.bodyIsReady();
        }

        getMobyContext().bodyModuleDidReady(this);
    }

    /**
     * Publishes the ready events, then refreshes the content and notifies the action proxy.
     */
    public void bodyIsReady() {
        bodyWillBeReady();
        bodyIsReadyAfterWillBeReady();
    }

    /**
     * Only clears viewIsInit, so the next readiness publishes ON_PRELOAD_VIEW again and
     * notifyBodyModuleIsLoaded publishes ON_LOAD_VIEW again.
     */
    public void refresh(){
        viewIsInit = false;
    }

    /**
     * Refresh the GUI and Context
     *
     * @param loadEntities: if true shows the internal loader while the entities are reloaded
     * @param removePreviousEntities: remove existing entities before update
     * @return true if the entity not null
     */
    public boolean refresh(boolean loadEntities, boolean removePreviousEntities) {
        // Without a module entity nothing is cleared or loaded, and the result is false. When
        // removePreviousEntities is set, entities become null and the view is updated with null,
        // which clears the selection and hides the empty view before the new load starts. The
        // result is true even when loadEntities returns false for lack of a request.
        if (getModule().getEntity() != null) {
            viewIsInit = false;
            if (removePreviousEntities) {
                setEntities(null);
                updateViewWithEntities(null);
            }

            refresh();

            loadEntities(loadEntities);

            return true;
        } else {
            return false;
        }
    }

    /**
     * IMPORTANT: do nothing on the model "selected entity" => do not call
     * setSelectedEntity(entity)!
     */
    @Override
    public void refreshDisplay() {
        // Clearing the flag first makes bodyIsReady publish the preload events again. The custom
        // bar is refreshed after the body.
        viewIsInit = false;
        bodyIsReady();

        if (getCustomBar() != null) {
            getCustomBar().refreshDisplay();
        }
    }

    @Override
    public void refreshChildElements(ViewGroup view, IEntity entity) {
        super.refreshChildElements(view, entity);
    }

    public BodyModuleVo getBodyModule() {
        return ((BodyModuleVo)module);
    }

    /**
     * This method is call when the body module is ready and loaded.
     * The header module is notified as well.
     */
    protected void notifyBodyModuleIsLoaded() {
        // The body, custom bar and empty view events fire once per init cycle, and this is the
        // only place that sets viewIsInit.
        if (!viewIsInit) {
            viewIsInit = true;
            ModuleEvent event = new ModuleEvent(EventTypeEnum.ON_LOAD_VIEW, this);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("current_body", getMobyContext().getActualBodyModule());

            if (getMobyContext().getPreviousBodyModule() != null)
                map.put("previous_body", getMobyContext().getPreviousBodyModule());

            publish(getMobyContext(), event, map);

            if (getCustomBar() != null) {
                ModuleEvent eventCustomBar = new ModuleEvent(EventTypeEnum.ON_LOAD_VIEW, getCustomBar());
                Map<String, Object> mapCustomBar = new HashMap<String, Object>();
                mapCustomBar.put("current_body", getMobyContext().getActualBodyModule());

                if (getMobyContext().getPreviousBodyModule() != null)
                    mapCustomBar.put("previous_body", getMobyContext().getPreviousBodyModule());

                getCustomBar().publish(getMobyContext(),
                        eventCustomBar, mapCustomBar);
            }
            if (getEmpty() != null) {
                ModuleEvent eventEmptySection = new ModuleEvent(EventTypeEnum.ON_LOAD_VIEW, getEmpty());
                Map<String, Object> mapEmpty = new HashMap<String, Object>();
                mapEmpty.put("current_body", getMobyContext().getActualBodyModule());

                if (getMobyContext().getPreviousBodyModule() != null)
                    mapEmpty.put("previous_body", getMobyContext().getPreviousBodyModule());

                getEmpty().publish(getMobyContext(),
                        eventEmptySection, mapEmpty);
            }
        }

        // The header event is sent on every call, whatever the value of viewIsInit. The event
        // names the context's actual header module but is published through the root activity's
        // header module.
        if(getMobyContext().getActualHeaderModule() != null){
            ModuleEvent eventHeaderModule = new ModuleEvent(EventTypeEnum.ON_LOAD_VIEW, getMobyContext().getActualHeaderModule());
            Map<String, Object> mapHeader = new HashMap<String, Object>();
            mapHeader.put("current_body", getMobyContext().getActualBodyModule());

            if (getMobyContext().getPreviousBodyModule() != null)
                mapHeader.put("previous_body", getMobyContext().getPreviousBodyModule());

            getRootActivity().getHeaderModule().publish(getMobyContext(), eventHeaderModule, mapHeader);
        }
    }


    /**
     * Matches the body's own uid, then the custom bar's, then the empty view's.
     */
    public boolean containModule(String idModule) {
        if (module.getUid().equals(idModule))
            return true;
        if (mCustombar != null && mCustombar.getModule().getUid().equals(idModule))
            return true;
        if (empty != null && empty.getModule().getUid().equals(idModule))
            return true;
        return false;
    }

    @Override
    public boolean validElements(List<String> pathList) {

        // Every listed element is checked without stopping at the first failure, so errorMsg
        // gathers all the messages and shows them once through the root activity. Ids that resolve
        // to no view are skipped and count as valid, and a null list gives true.
        StringBuilder errorMsg = new StringBuilder();

        boolean elementsValids = true;

        if (pathList != null) {
            for (String elementId : pathList) {
                ElementViewInterface item = findElementViewInModule(elementId);
                if (item != null && !item.validElement(errorMsg)) {
                    elementsValids = false;
                }
            }
        }

        if (!elementsValids) {
            getRootActivity().showMessage(errorMsg.toString());
        }

        return elementsValids;
    }

    /**
     * Return the message error of items that which content is not valid.
     *
     * @param formActios : the list of actions to verify.
     * @return the message else null.
     */
    @Override
    public String validForm(List<? extends FormActionVo> formActios) {

        // Each element uid of each form action is checked. A valid element writes its value onto
        // the action; a combo box also writes its array content, the referential type and its
        // referential uid when above 0. An image gets the media type, anything else the default
        // type. When an action has several valid elements, the last one's value remains.
        Map<String, String> currentErrorMap = new HashMap<String, String>();

        boolean elementsOk = true;
        if (formActios != null) {
            for (FormActionVo formAction : formActios) {
                for (String elementId : formAction.getElementsUid()) {
                    ElementViewInterface item = findElementViewInModule(elementId);
                    StringBuilder errorMessage = new StringBuilder();
                    if (item != null) {
                        if (item.validElement(errorMessage)) {
                            formAction.value = item.getContent(ElementContentTypeEnum.VALUE);

                            if (item.getElementVo().getType() == ElementType.COMBO_BOX) {

                                formAction.values = item.getArrayContent();
                                formAction.elementValueType = AbstractFormSubmitVo.FormActionElementValueType.TYPE_REFERENTIEL;
                                if (item.getElementVo().getReferentielUid() > 0) {
                                    // include ref. uid in value
                                    formAction.setRefUid(item.getElementVo().getReferentielUid());
                                }
                            } else if (item.getElementVo().getType() == ElementType.IMAGE) {
                                formAction.elementValueType = AbstractFormSubmitVo.FormActionElementValueType.TYPE_MEDIA;
                            } else {
                                formAction.elementValueType = AbstractFormSubmitVo.FormActionElementValueType.TYPE_DEFAULT;
                            }
                        } else {
                            // Failures are keyed by element uid, so a later failure of the same
                            // uid replaces the earlier message.
                            elementsOk = false;
                            currentErrorMap.put(item.getElementVo().getUid(),
                                    errorMessage.toString());
                        }
                    }
                }
            }
        }

        // Messages are ordered by ElementVo.ElementYComparator over a copy of the body module's
        // elements, one " - message" line each. A failing uid that is not in that list still makes
        // the result non-null but adds no line to it.
        if (!elementsOk) {
            StringBuilder errorMessage = new StringBuilder();
            List<ElementVo> elements = new ArrayList<ElementVo>(getModule().getElements());
            Collections.sort(elements, new ElementVo.ElementYComparator());
            for (ElementVo elementVo : elements) {
                if (currentErrorMap.containsKey(elementVo.getUid())) {
                    errorMessage.append(" - ");
                    errorMessage.append(currentErrorMap.get(elementVo.getUid()));
                    errorMessage.append(System.getProperty("line.separator"));
                }
            }
            return errorMessage.toString();
        }

        // Null means every element that could be found passed validation.
        return null;
    }

    /**
     * The custom bar is searched before the body, so a tag present in both resolves to the bar's
     * view. A null id gives null, and the empty view is never searched.
     */
    protected ElementViewInterface findElementViewInModule(String elementId) {
        ElementViewInterface item = null;
        if (elementId != null) {
            if (mCustombar != null) {
                item = (ElementViewInterface)mCustombar.getElementContainer().findViewWithTag(
                        elementId);
            }
            if (item == null && getElementContainer() != null) {
                item = (ElementViewInterface)getElementContainer().findViewWithTag(elementId);
            }
        }

        return item;
    }

    /**
     * A null content type falls back to the element's default content. An id with no matching view
     * gives null.
     */
    @Override
    public Object getElementContent(String elementId, ElementContentTypeEnum contentType) {
        ElementViewInterface item = findElementViewInModule(elementId);

        if (item != null) {
            if (contentType != null) {
                return item.getContent(contentType);
            } else {
                return item.getDefaultContent();
            }
        }

        return null;
    }

    /**
     * For each filter action with a first value, the elements named in its radius path, when there
     * is one, and in its value path are all checked. Ids come from PathHelper. Every failure
     * appends to one message that is shown once.
     */
    public boolean validElementFilter(List<FilterActionVo> filterActions) {

        StringBuilder errorMsg = new StringBuilder();
        boolean elementsValids = true;

        if (filterActions != null) {
            for (FilterActionVo filterAction : filterActions) {

                if (filterAction.getValue1() != null) {
                    if (filterAction.getValue1().getRadiusPath() != null) {
                        List<String> elementList = PathHelper.getElementsIdWithPath(filterAction.getValue1().getRadiusPath());

                        for (String elementId : elementList) {
                            if (elementId != null) {
                                ElementViewInterface item = findElementViewInModule(elementId);
                                if (item != null) {
                                    if (!item.validElement(errorMsg)) {
                                        elementsValids = false;
                                    }
                                }
                            }
                        }
                    }
                }

                if (filterAction.getValue1() != null) {
                    List<String> elementList = PathHelper.getElementsIdWithPath(filterAction.getValue1().getValuePath());
                    for (String elementId : elementList) {
                        if (elementId != null) {
                            ElementViewInterface item = findElementViewInModule(elementId);
                            if (item != null) {
                                if (!item.validElement(errorMsg)) {
                                    elementsValids = false;
                                }
                            }
                        }
                    }
                }
            }
        }

        if (!elementsValids) {
            getRootActivity().showMessage(errorMsg.toString());
        }

        return elementsValids;
    }

    /**
     * Only IMAGE elements are handled. The element is marked not user-edited while its media loads
     * and marked edited again when the loader calls finish. A null item clears the image instead.
     */
    protected void loadSelectedMediaPicker(View container, String elementUid, MediaDescriptorVo item) {
        ElementViewInterface eVI = (ElementViewInterface)container.findViewWithTag(elementUid);
        if (eVI != null && eVI.getElementVo().getType() == ElementType.IMAGE) {
            final IImageElementView imgElv = (IImageElementView)eVI;
            imgElv.setUserEdited(false);

            if (item != null) {
                imgElv.setSelectedMediaUid(item.getId());
                // The media is requested at the element's width and height scaled by SizeUtils,
                // drawn straight into the element's image view.
                getMediaLoader().addRequest(getContext(), item.getUrl(),
                        SizeUtils.getOptimalWidth(getContext(), imgElv.getElementVo().getWidth()),
                        SizeUtils.getOptimalHeight(getContext(), imgElv.getElementVo().getHeight()),
                        (ImageView)imgElv, new IMediaLoaderManager.MediaCallback() {
                            @Override
                            public void finish() {
                                imgElv.setUserEdited(true);
                            }
                        });
            } else {
                // Put null to display GONE the elementVo.
                imgElv.setImage(null);
            }
        }
    }

    /**
     * Looks in the empty view and the custom bar containers, in that order. The body's own element
     * container is not searched here.
     */
    public void loadSelectedMediaPicker(String elementUid, MediaDescriptorVo item) {
        if (empty != null) {
            loadSelectedMediaPicker(empty.getElementContainer(), elementUid, item);
        }
        if (mCustombar != null) {
            loadSelectedMediaPicker(mCustombar.getElementContainer(), elementUid, item);
        }
    }

    /**
     * The base body refuses orientation changes; the two orientation methods below apply only when
     * a subclass allows them.
     */
    public boolean allowOrientationChange() {
        return false;

    }

    /**
     * Replaces the container params with a plain size, so margins reserved for the custom bar are
     * dropped in landscape.
     */
    public void changeOrientationToLanscape(int newWidth, int newHeight) {
        bodyContainer
                .setLayoutParams(new RelativeLayout.LayoutParams(newWidth, newHeight));
    }

    /**
     * Portrait goes through resizeBodyModyle, which restores the offsets for the custom bar.
     */
    public void changeOrientationToPortrait(int newWidth, int newHeight) {
        resizeBodyModyle(newWidth, newHeight);
    }

    // CELL
    public void drawCellBGShade(BGShadeVo shade) {
    }

    /**
     * Cell drawing and selection hooks that do nothing in the base body; list-style subclasses
     * override them.
     */
    public void drawCellBGColor(Integer color) {
    }

    public void drawCellBGSkinId(int cellSkinId) {
    }

    public void setSelectedCell(CellController cell) {

    }

    public void setSelectedMobyt(String mobytId) {

    }

    public abstract boolean internalBack();

    /**
     * No-op loader hooks. loadEntities calls start only when asked to, loadNextEntities always
     * calls it, and both call stop when the command finishes.
     */
    public void startInternalLoader() {}

    public void stopInternalLoader() {}

    @Override
    public EmptyController getEmpty() {
        return empty;
    }

    /**
     * Lazily creates one CELL-scoped SimpleContext for each selected mobyt id and keeps it in
     * cellContext, so selecting the same id again returns the same context. The result is null
     * when nothing is selected, which is always the case with the base getSelectedMobytId.
     */
    @Override
    public IContextContainer getActualCellContext() {
        if (getSelectedMobytId() != null) {
            if (cellContext.get(getSelectedMobytId()) == null) {
                cellContext.put(getSelectedMobytId(), new SimpleContext(ScopeTypeEnum.CELL));
            }
            return cellContext.get(getSelectedMobytId());
        }
        return null;
    }

    /**
     * The cell context is a hashMap based. The cell context is stored in this hasmap The hashmap
     * referenced has mobytUid key
     */
    public Map<String, IContextContainer> getCellContext() {
        return cellContext;
    }

    /**
     * Replaces the map reference as a whole. Contexts created earlier survive only if the new map
     * holds them.
     */
    public void setCellContext(Map<String, IContextContainer> cellContexts) {
        cellContext = cellContexts;
    }

    /**
     * The custom bar and the empty view are notified first, then the body's own elements are
     * refreshed against the updated context.
     */
    @Override
    public void receiveContextUpdatedNotification(String contextKey) {
        if (getCustomBar() != null) {
            getCustomBar().receiveContextUpdatedNotification(contextKey);
        }
        if (getEmpty() != null) {
            getEmpty().receiveContextUpdatedNotification(contextKey);
        }

        if (getElementContainer() != null) {
            updateContextContentOfView(getElementContainer());
        }
    }

    /**
     * Removing the listener stops a superseded command from reaching receiveEntitiesResponse. The
     * command itself is not cancelled here.
     */
    private void clearOldRequest() {
        if (mEntitiesCommand != null) {
            mEntitiesCommand.setCommandListener(null);
            mEntitiesCommand = null;
        }
    }

    /**
     * On success the result is stored, mappings run, the view is updated, and child elements of
     * the body and custom bar are refreshed with the first current entity. The result then goes to
     * the activity. On failure the result is still kept, elements are refreshed with null and the
     * error code goes to the activity. Both paths end in bodyIsReady.
     */
    protected void receiveEntitiesResponse(final ResponseVo response) {
        if (response.isOk()) {
            mobyts = (IEntitiesResult)response.getResult();

            // Mappings run before setEntities, so a /view[@body] mapping can replace mobyts or
            // push entities into it before the result is stored and displayed.
            refreshCurrentContextMapping(getMobyContext().getContentAccessor());

            if (mobyts != null) {
                setEntities(mobyts);
                updateViewWithEntities(getEntities());
            } else {
                setEntities(null);
                updateViewWithEntities(null);
            }

            // A result whose current entities hold three items refreshes with item 0. An empty or
            // null list refreshes with null.
            refreshChildElements(getElementContainer(), (mobyts != null && mobyts.getCurrentEntities() != null && mobyts.getCurrentEntities().size() > 0) ? (IEntity)mobyts
                    .getCurrentEntities().get(0) : null);
            if (getCustomBar() != null) {
                getCustomBar().refreshChildElements(getCustomBar().getElementContainer(),
                        (mobyts != null && mobyts.getCurrentEntities() != null && mobyts.getCurrentEntities().size() > 0) ? (IEntity)mobyts
                                .getCurrentEntities().get(0) : null);
            }

            // send this Mobyt's in activity
            ((RootControllerActivity)getMobyContext().getActivity()).receiveMobyts(mobyts);
        } else {
            this.mobyts = (IEntitiesResult)response.getResult();

            refreshCurrentContextMapping(getMobyContext().getContentAccessor());
            refreshChildElements(getElementContainer(), (IEntity) null);
            if (getCustomBar() != null) {
                getCustomBar().refreshChildElements(getCustomBar().getElementContainer(), (IEntity) null);
            }
            ((RootControllerActivity)getMobyContext().getActivity()).receiveMobytListVoError(response.getErrorCode());
        }
        bodyIsReady();
    }

    public void refreshCurrentContextMapping(IContentAccessor accessor) {
        if (mContextMapping != null) {
            boolean headerRefresh = false;
            PathParser parser = new PathParser(accessor);
            for (ContextMapping item : mContextMapping) {
                Object value = parser.parseContentPath(item.getValue());
                if (item.getKey().equals("/view[@body]")) {
                    // An EntitiesCommandResult gets the list pushed as its current entities. Any
                    // other result, including null, is replaced by a new MobytListVo built from
                    // the list.
                    if (mobyts instanceof EntitiesCommandResult) {
                        List<IEntity> newMt = ObjectConverterUtils.convertToEntitiesList(value);
                        ((EntitiesCommandResult)mobyts).pushCurrentEntities(newMt);
                    } else {
                        mobyts = new MobytListVo(ObjectConverterUtils.convertToEntitiesList(value));
                    }
                } else if (item.getKey().contains("/view[@custombar]/$params/")) {
                    if (getCustomBar() != null) {
                        try {
                            // The prefix is matched with contains and stripped with replace, so
                            // "/view[@custombar]/$params/title" becomes the parameter "title".
                            String varKey = item.getKey().replace("/view[@custombar]/$params/", "");
                            getCustomBar().putInParameter(varKey, value);
                        } catch (ContextOperationException e) {
                            Log.e(TAG, e.getLocalizedMessage(), e);
                        }
                    }
                } else if (item.getKey().contains("/view[@body]/$params/")) {
                    try {
                        String varKey = item.getKey().replace("/view[@body]/$params/", "");
                        putInParameter(varKey, value);
                    } catch (ContextOperationException e) {
                        Log.e(TAG, e.getLocalizedMessage(), e);
                    }
                } else if (item.getKey().contains("/view[@header]/$params/")) {
                    if (((RootControllerActivity)getMobyContext().getActivity()).getHeaderModule() != null) {
                        try {
                            String varKey = item.getKey().replace("/view[@header]/$params/", "");
                            ((RootControllerActivity)getMobyContext().getActivity()).getHeaderModule()
                                    .putInParameter(varKey, value);
                            // Marks the header for a single refresh after the loop, however many
                            // header parameters were set.
                            headerRefresh = true;
                        } catch (ContextOperationException e) {
                            Log.e(TAG, e.getLocalizedMessage(), e);
                        }
                    }

                } else {
                    try {
                        // "/context/city" is stored as "city", and a key without that prefix is
                        // used as it stands.
                        String varKey = item.getKey().replace("/context/", "");
                        if (value != null) {
                            ApplicationUtils.putInContext(accessor, varKey, value);
                        } else {
                            ApplicationUtils.clearInContext(accessor, varKey);
                        }
                        // The notification carries the full mapping key, not the stripped one.
                        ContextProxy.sendContextUpdatedNotification(getContext(), item
                                .getKey());
                    } catch (ContextOperationException e) {
                        Log.e(TAG, e.getLocalizedMessage(), e);
                    }
                }
            }

            if (headerRefresh) {
                // The refresh goes to the context's actual header module, while the parameters
                // were put on the root activity's header module.
                getMobyContext().getActualHeaderModule().refreshDisplay();
            }
        }
    }

    /**
     * Drops the previous command's listener, optionally starts the internal loader, and resets
     * mobyts to null. It then fills the request from the module and executes a new LOAD_MOBYT
     * command. The response comes back through commandFinished into receiveEntitiesResponse.
     */
    public boolean loadEntities(boolean showProgressBar) {
        if (mRequest != null) {

            clearOldRequest();

            if (showProgressBar) {
                startInternalLoader();
            }

            mobyts = null;
            mEntitiesCommand = CommandFactory.getCommand(CommandEnum.LOAD_MOBYT, null);
            mEntitiesCommand.setCommandListener(new CommandListener() {
                @Override
                public void commandStarted(Command command) {
                    // Nothing to do...
                }

                @Override
                public void commandFinished(Command command, Object result) {
                    // A stop-loader intent tagged "loadEntities" is sent both when the command
                    // finishes and when it is cancelled.
                    IntentUtils.sendStopLoaderIntent(getContext(), "loadEntities");

                    stopInternalLoader();
                    ResponseVo response = (ResponseVo)result;
                    receiveEntitiesResponse(response);
                }

                @Override
                public void commandWillCanceled(Command command) {
                    IntentUtils.sendStopLoaderIntent(getContext(), "loadEntities");
                }
            });
            mRequest.setEntity(getModule().getEntity());
            mRequest.setFields(getModule().getWaitingMobytFieldsId());
            mRequest.setProfileFields(getModule().getWaitingProfileFieldsId());

            // A null mobyts in the request marks a fresh first load, while loadNextEntities passes
            // the current result instead.
            mRequest.setMobyts(null);

            mEntitiesCommand.execute(getMobyContext(), mRequest);
            return true;
        }

        return false;
    }

    /**
     * Runs only when a current result exists, its pagination has not ended and a request is set.
     * The current mobyts go into the request so the command can continue from them. The internal
     * loader always starts and is stopped after the response has been handled.
     */
    public boolean loadNextEntities() {
        if (getEntities() != null &&
                !getEntities().isPaginationEnd() && mRequest != null) {
            startInternalLoader();

            clearOldRequest();

            mEntitiesCommand = CommandFactory.getCommand(CommandEnum.LOAD_MOBYT, null);
            mEntitiesCommand.setCommandListener(new CommandListener() {
                @Override
                public void commandStarted(Command command) {
                    // Nothing to do...
                }

                @Override
                public void commandFinished(Command command, Object result) {
                    ResponseVo response = (ResponseVo)result;
                    receiveEntitiesResponse(response);

                    stopInternalLoader();
                }

                @Override
                public void commandWillCanceled(Command command) {
                    // Nothing to do...
                }
            });

            mRequest.setMobyts(mobyts);
            mRequest.setEntity(module.getEntity());
            mRequest.setFields(getModule().getWaitingMobytFieldsId());
            mRequest.setProfileFields(getModule().getWaitingProfileFieldsId());
            mEntitiesCommand.execute(getMobyContext(), mRequest);
            return true;
        }
        return false;
    }

    @Override
    public IEntitiesResult getEntities() {
        return mobyts;
    }

    /**
     * Managing default EntitiesContainer
     */
    @Override
    public void setEntities(IEntitiesResult entities) {
        this.mobyts = entities;
    }

    /**
     * Stores the reference as given; each load then overwrites its entity, fields, profile fields
     * and mobyts.
     */
    public void setRequest(RequestParamsVo request) {
        mRequest = request;
    }

    public RequestParamsVo getRequest() {
        return mRequest;
    }

    public boolean hasCustomHeaderBar() {
        return false;
    }

    @Override
    public boolean hasInternalRefresh() {
        return false;
    }
}
