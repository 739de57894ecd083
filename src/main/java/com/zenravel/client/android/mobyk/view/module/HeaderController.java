/*
 * Manages the header bar. It owns an element container that fills the base view, hides the back
 * and refresh buttons when first drawn, and keeps the title label in step with the body module.
 * updateWithBody and updateMobytContentOfView turn the body's header content path into the title,
 * using a PathParser set up with the body's locales and a facade over the body, and they store
 * that path and those locales. receiveContextUpdatedNotification later resolves the stored path
 * again against the current body, so the title follows context changes. updateWithBody ends by
 * publishing an ON_PRELOAD_VIEW module event.
 */
package com.zenravel.client.android.mobyk.view.module;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.enums.ElementType;
import com.zenravel.client.android.mobyk.facade.accessor.ModuleAccessorFacade;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.HeaderModuleVo;
import com.zenravel.client.android.mobyk.object.path.ContentPathVo;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.client.android.mobyk.view.module.header.IHeaderController;
import com.zenravel.plugin.path.parser.PathParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HeaderController<T extends ViewGroup> extends MobyController<T> implements IHeaderController {

    private static final String TAG = "HeaderView";
    /**
     * Created in the constructor from the page manager. Every element lookup goes through it.
     */
    private T mElementContainer;
    /**
     * Set in draw() to the LABEL element whose uid is "title". While it is null, context updates
     * do not rewrite the title.
     */
    private ElementViewInterface mTitleLabel;
    /**
     * The header content path and locales of the last body that had a title header, or null when
     * that body had none. Both must be set before a context update can recompute the title.
     */
    private ContentPathVo mTitlePath;
    private JSONObject mLocalesTitlePath;

    public HeaderController(IMobyActivity activity, HeaderModuleVo moduleVo, PageLayoutManager<T> pageManager) {
        super(activity, moduleVo, pageManager);
        // The container fills the base view and exists before draw() runs.
        mElementContainer = pageManager.newInstance(activity.getContext());
        getBaseView().addView(mElementContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public HeaderModuleVo getHeaderModule() {
        return (HeaderModuleVo) getModule();
    }

    public Integer getOptimalHeaderHeight() {
        // A "$SAFE_AREA_TOP" tag adds the status bar height, e.g. an optimal height of 56 plus a
        // status bar of 24 gives 80.
        if (getModule().getTags().contains("$SAFE_AREA_TOP")) {
            return SizeUtils.getOptimalHeight(getContext(), getHeaderModule().getHeight()) + SizeUtils.getStatusBarHeight(getContext());
        }
        return SizeUtils.getOptimalHeight(getContext(), getHeaderModule().getHeight());
    }

    @Override
    public T getElementContainer() {
        return mElementContainer;
    }

    @Override
    public ViewGroup getBackgroundContainer() {
        return getBaseView();
    }

    @Override
    public boolean draw() {
        // The header setup below runs only when super.draw() reports that it drew. Its result is
        // returned unchanged.
        boolean isDraw = super.draw();
        if (isDraw) {
            updateMedias(null, getElementContainer());
            if (getHeaderModule().getElements() != null) {
                for (ElementVo vo : getHeaderModule().getElements()) {
                    // Element views are found by a tag equal to their uid. Elements without a view
                    // are skipped.
                    ElementViewInterface button = (ElementViewInterface) getElementContainer().findViewWithTag(vo.getUid());
                    if (button == null)
                        continue;
                    // Back and refresh buttons start hidden; updateWithBody and updateBackButton
                    // show them later.
                    if (button.containTag("$BACK")) {
                        View view = getElementContainer().findViewWithTag(vo.getUid());
                        if (view != null) {
                            view.setVisibility(View.GONE);
                        }
                    }
                    if (button.containTag("$REFRESH")) {
                        View view = getElementContainer().findViewWithTag(vo.getUid());
                        view.setVisibility(View.GONE);
                    }
                    // Preparation of label title
                    if (vo.getType() == ElementType.LABEL && vo.getUid().equals("title")) {
                        // Kept so that context updates can rewrite the title without searching the
                        // container again.
                        mTitleLabel = button;
                    }
                }
            }
        }
        return isDraw;
    }

    @Override
    public void refreshDisplay() {
        // Refreshes only the element container; the stored title path is handled by
        // receiveContextUpdatedNotification.
        updateContextContentOfView(getElementContainer());
    }

    /**
     * Synchronize with selected mobyt
     */
    public void updateMobytContentOfView(BodyController bodyController, IEntity entity) {
        // Works like the title step of updateWithBody, but first sets the given entity as the
        // accessor's selected entity. It leaves the back and refresh buttons alone and publishes
        // no event.
        if (getHeaderModule().getElements() != null) {
            for (ElementVo vo : getHeaderModule().getElements()) {
                // Preparation of label title
                if (vo.getType() == ElementType.LABEL && vo.getUid().equals("title")) {
                    ElementViewInterface label = (ElementViewInterface) getElementContainer().findViewWithTag(vo.getUid());
                    // Without a title header, the stored path and locales are cleared, which stops
                    // context updates from rewriting the title, and the label is emptied.
                    if (bodyController.getBodyModule().hasTitleHeader()) {
                        PathParser pathParser = new PathParser(getMobyContext().getContentAccessor());
                        pathParser.getContentAccessor().setLocales(bodyController.getBodyModule().getLocales());
                        pathParser.getContentAccessor().setSelectedEntity(entity);
                        ModuleAccessorFacade facade = new ModuleAccessorFacade();
                        facade.setModule(bodyController);
                        pathParser.getContentAccessor().setRelativeAccessor(facade);

                        // Stored so that a later context update can resolve the title again.
                        mTitlePath = bodyController.getBodyModule().getHeaderContentPath();
                        mLocalesTitlePath = bodyController.getBodyModule().getLocales();

                        label.setDefaultContent(pathParser.parseStringContentPath(bodyController.getBodyModule().getHeaderContentPath()));
                    } else {
                        mTitlePath = null;
                        mLocalesTitlePath = null;
                        label.setDefaultContent("");
                    }
                }
            }
        }
    }

    /**
     * Update view with body module.
     */
    public void updateWithBody(BodyController<?> bodyController, boolean isBackShow) {
        if (getHeaderModule().getElements() != null) {
            for (ElementVo vo : getHeaderModule().getElements()) {
                ElementViewInterface button = (ElementViewInterface) getElementContainer().findViewWithTag(vo.getUid());
                if (button == null)
                    continue;
                if (button.containTag("$BACK")) {
                    View view = getElementContainer().findViewWithTag(vo.getUid());
                    if (view != null) {
                        // Back visibility follows isBackShow. A missing view is skipped.
                        if (isBackShow) {
                            view.setVisibility(View.VISIBLE);
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    }
                }
                if (button.containTag("$REFRESH")) {
                    View view = getElementContainer().findViewWithTag(vo.getUid());
                    // The refresh button shows only when the body module has an entity.
                    if (bodyController.getBodyModule().getEntity() != null) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }
                // Preparation of label title
                if (vo.getType() == ElementType.LABEL && vo.getUid().equals("title")) {
                    if (bodyController.getBodyModule().hasTitleHeader()) {
                        PathParser pathParser = new PathParser(getMobyContext().getContentAccessor());
                        pathParser.getContentAccessor().setLocales(bodyController.getBodyModule().getLocales());
                        ModuleAccessorFacade facade = new ModuleAccessorFacade();
                        facade.setModule(bodyController);
                        pathParser.getContentAccessor().setRelativeAccessor(facade);

                        mTitlePath = bodyController.getBodyModule().getHeaderContentPath();
                        mLocalesTitlePath = bodyController.getBodyModule().getLocales();

                        button.setDefaultContent(pathParser.parseStringContentPath(bodyController.getBodyModule().getHeaderContentPath()));
                    } else {
                        mTitlePath = null;
                        mLocalesTitlePath = null;
                        button.setDefaultContent("");
                    }
                }
            }
        }
        // Published at the end of every updateWithBody call, even when the header has no elements.
        headerIsReady();
    }

    public void updateBackButton(boolean isHistoryEmpty) {
        if (getHeaderModule().getElements() != null) {
            for (ElementVo vo : getHeaderModule().getElements()) {
                // Checks the element's own tags for "BACK", and hides those views when history is
                // empty and shows them otherwise.
                if (vo.getTags().contains("BACK")) {
                    View view = getElementContainer().findViewWithTag(vo.getUid());
                    if (view != null) {
                        if (isHistoryEmpty) {
                            view.setVisibility(View.GONE);
                        } else {
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    public void headerIsReady() {
        ModuleEvent envent = new ModuleEvent(EventTypeEnum.ON_PRELOAD_VIEW, this);
        Map<String, Object> parameters = new HashMap<String, Object>();
        // current_body is always set; previous_body only when the context has one, so listeners
        // must allow for it to be absent.
        parameters.put("current_body", getMobyContext().getActualBodyModule());
        if (getMobyContext().getPreviousBodyModule() != null) {
            parameters.put("previous_body", getMobyContext().getPreviousBodyModule());
        }
        publish(getMobyContext(), envent, parameters);
    }


    /*
     * Context update management.
     */

    @Override
    public void receiveContextUpdatedNotification(String contextId) {
        if (getElementContainer() != null) {
            updateContextContentOfView(getElementContainer());
        }
        // The title is recomputed only after draw() has found the label and a body with a title
        // header has stored its path and locales.
        if (mLocalesTitlePath != null && mTitlePath != null && mTitleLabel != null) {
            PathParser pathParser = new PathParser(getMobyContext().getContentAccessor());
            pathParser.getContentAccessor().setLocales(mLocalesTitlePath);

            ModuleAccessorFacade facade = new ModuleAccessorFacade();
            // Relative paths resolve against the context's current body module, not against the
            // body that stored the path.
            facade.setModule(getMobyContext().getActualBodyModule());
            pathParser.getContentAccessor().setRelativeAccessor(facade);

            String temp = pathParser.parseStringContentPath(mTitlePath);
            // Sets the VALUE content, whereas the body updates above set the default content.
            mTitleLabel.setContent(temp, ElementContentTypeEnum.VALUE);
        }
    }

    /**
     * Unused specific method.
     */

    @Override
    public void updateViewWithEntities(IEntitiesResult entitiesResult) {

    }

}
