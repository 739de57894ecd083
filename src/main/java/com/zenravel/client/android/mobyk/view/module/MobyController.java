/*
 * Abstract base controller that turns a module configuration into Android views and keeps them in
 * step with their content sources. The constructor records the trigger scripts of the module and
 * of each element, keyed by event ID. publish() runs the matching script through the ActionProxy
 * and then forwards the event to weakly held handlers. draw() builds the background and the
 * element views once, finding each view later by its element uid tag, while a PageLayoutManager
 * supplies the layout params and the rules that place elements below stretchable ones. The update
 * methods resolve label and value content paths with a PathParser over the activity's content
 * accessor; several of them replace the accessor's relative accessor and selected entity before
 * parsing, so the last caller's setting is the one in effect.
 */
package com.zenravel.client.android.mobyk.view.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.enums.ContentSource;
import com.zenravel.client.android.mobyk.enums.ElementType;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.facade.accessor.EntityContentAccessorFacade;
import com.zenravel.client.android.mobyk.facade.accessor.ModuleAccessorFacade;
import com.zenravel.client.android.mobyk.factory.ComponentFactory;
import com.zenravel.client.android.mobyk.object.BGShadeVo;
import com.zenravel.client.android.mobyk.object.action.event.Event;
import com.zenravel.client.android.mobyk.object.action.event.IEventHandler;
import com.zenravel.client.android.mobyk.object.action.event.ISubscriber;
import com.zenravel.client.android.mobyk.object.action.event.MacroScriptVo;
import com.zenravel.client.android.mobyk.object.auth.MurUserVo;
import com.zenravel.client.android.mobyk.object.commons.ContextMapping;
import com.zenravel.client.android.mobyk.object.elements.ChildElementVo;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.elements.ImageElementVo;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.client.android.mobyk.object.path.ContentPathVo;
import com.zenravel.client.android.mobyk.services.action.ActionProxy;
import com.zenravel.client.android.mobyk.services.requestManager.media.IMediaLoaderManager;
import com.zenravel.client.android.mobyk.services.requestManager.media.MediaLoaderFactory;
import com.zenravel.client.android.mobyk.services.skin.SkinManagerProxy;
import com.zenravel.client.android.mobyk.utils.MediaUtils;
import com.zenravel.client.android.mobyk.utils.ModuleUtils;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.view.element.ChildViewInterface;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.client.android.mobyk.view.element.ElementViewListener;
import com.zenravel.client.android.mobyk.view.module.header.IMobyController;
import com.zenravel.mobyk.R;
import com.zenravel.plugin.context.IContextContainer;
import com.zenravel.plugin.context.SimpleContext;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.context.model.ScopeTypeEnum;
import com.zenravel.plugin.context.utils.ContextHelper;
import com.zenravel.plugin.path.parser.PathParser;
import com.zenravel.plugin.path.utils.PathHelper;
import com.zenravel.plugin.proxy.Command;
import com.zenravel.plugin.proxy.CommandListener;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Subclasses supply the background and element containers and decide how entity results and
 * context changes are shown; T is the element container type, matched by the PageLayoutManager<T>
 * passed in.
 */
public abstract class MobyController<T extends ViewGroup> implements IEventHandler, IMobyController {

    private final static String TAG = "MobyController";

    /**
     * Set by the first draw() call; once true, draw() returns false without drawing again.
     */
    protected boolean isDraw;

    /**
     * Handlers are held weakly, so registering here does not keep them alive; cleared references
     * are skipped in publish and pruned in removeHandler.
     */
    private List<WeakReference<IEventHandler>> mHandlers = new ArrayList<WeakReference<IEventHandler>>();
    /**
     * The activity is held weakly, and most methods dereference getMobyContext() without a null
     * check, so they must only run while the activity is alive.
     */
    private WeakReference<IMobyActivity> mRefMobyContext;
    private int waitingSkinId = 0;

    /**
     * Only stored and returned by this class.
     */
    protected List<ContextMapping> mContextMapping;


    private Map<String, Object> mParametersValue = new HashMap<String, Object>();

    /**
     * Module configuration supplying the elements, triggers, parameters and tags that every draw
     * and update loop walks.
     */
    protected ModuleVo module;

    /**
     * Obtained from MediaLoaderFactory for the activity in the constructor; all image URL requests
     * and cancellations go through it.
     */
    protected IMediaLoaderManager mediaLoader;

    /**
     * Root view created in the constructor; its attach and detach events are forwarded to the
     * overridable hooks below.
     */
    protected RelativeLayout mMainView;

    /**
     * Starts as a MODULE-scope SimpleContext and can be replaced through setViewContext.
     */
    protected IContextContainer viewContext;

    @Deprecated
    private ImageView skin;

    /**
     * Layout strategy used by drawElementsInGroupView for element IDs, layout params and
     * below-rules between elements.
     */
    protected PageLayoutManager<T> mViewManager;

    /**
     * The module must be assigned before registerDefautEvents runs, because that method reads
     * getModule() and iterates its element list with no null check, so pModule must carry a
     * non-null element list.
     */
    public MobyController(IMobyActivity pVuActivity, ModuleVo pModule, PageLayoutManager<T> pContainerFactoryHelper){
        mMainView = new RelativeLayout(pVuActivity.getContext());
        mRefMobyContext = new WeakReference<IMobyActivity>(pVuActivity);
        module = pModule;
        viewContext = new SimpleContext(ScopeTypeEnum.MODULE);
        mediaLoader = MediaLoaderFactory.getMediaLoader(pVuActivity.getActivity());
        mViewManager = pContainerFactoryHelper;
        // Trigger scripts are recorded here, so events are handled even before draw() creates any
        // view.
        registerDefautEvents();

        // The listener only forwards to the protected hooks, letting subclasses react to the root
        // view entering or leaving a window.
        mMainView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                onBaseViewAttachedToWindow(v);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                onBaseViewDetachedFromWindow(v);
            }
        });
    }

    /**
     * Both hooks do nothing by default.
     */
    protected void onBaseViewAttachedToWindow(View v) {}
    protected void onBaseViewDetachedFromWindow(View v) {}

    /**
     * Returns null once the activity has been garbage collected.
     */
    public IMobyActivity getMobyContext() {
        return mRefMobyContext.get();
    }

    public PageLayoutManager<T> getViewManager() {
        return mViewManager;
    }

    /**
     * Created lazily by registerEvent; maps the ID from Event.generateEventId(action, target) to
     * its scripts, so a later registration for the same action and target replaces the earlier
     * one.
     */
    private Map<String, List<MacroScriptVo>> mRegisterEvents;

    /**
     * Module-level triggers are registered first, then those of each element, using the trigger
     * map key as the action ID and the module or element as the target.
     */
    private void registerDefautEvents() {
        if (getModule().getTriggers() != null) {
            for (String key : getModule().getTriggers().keySet()) {
                List<MacroScriptVo> scripts = getModule().getTriggers().get(key);
                registerEvent(key, getModule(), scripts);
            }
        }

        for (ElementVo element :getModule().getElements()) {
            if (element.getTriggers() != null) {
                for (String key : element.getTriggers().keySet()) {
                    List<MacroScriptVo> scripts = element.getTriggers().get(key);
                    registerEvent(key, element, scripts);
                }
            }
        }
    }

    public List<ContextMapping> getContextMapping() {
        return mContextMapping;
    }

    public void setContextMapping(List<ContextMapping> contextMapping) {
        mContextMapping = contextMapping;
    }

    public IMediaLoaderManager getMediaLoader() {
        return mediaLoader;
    }

    @Override
    public ModuleVo getModule() {
        return module;
    }

    @Override
    public String getUid() {
        return getModule().getUid();
    }

    @Deprecated
    public MobyKActivity getRootActivity() {
        // Throws ClassCastException when the activity's context is not a MobyKActivity.
        return (MobyKActivity) getMobyContext().getContext();
    }

    public Context getContext() {
        return getMobyContext().getContext();
    }

    /**
     * A second registration with the same action and target overwrites the stored script list.
     */
    @Override
    public void registerEvent(String pActionId, ISubscriber pTarget, List<MacroScriptVo> pScript) {
        if (mRegisterEvents == null) {
            mRegisterEvents = new HashMap<String, List<MacroScriptVo>>();
        }

        mRegisterEvents.put(Event.generateEventId(pActionId, pTarget),pScript);
    }

    /**
     * Does nothing when no event was ever registered.
     */
    @Override
    public void unRegisterEvent(String pActionId, ISubscriber pTarget) {
        if (mRegisterEvents != null) {
            mRegisterEvents.remove(Event.generateEventId(pActionId, pTarget));
        }
    }

    /**
     * True only when a script list is stored under the event's ID; handlers added through
     * addHandler are not checked.
     */
    public boolean hasEvent(Event pEvent) {
        return mRegisterEvents != null && mRegisterEvents.get(pEvent.getEventId()) != null;
    }

    @Override
    public void publish(IMobyContext pClientContext, Event pEvent, Map<String, Object> pOptionalParam) {
        publish(pClientContext, pEvent, pOptionalParam, null);
    }

    /**
     * Scripts run first, then every live handler receives the same event, map and view context.
     * When a script is registered, a null map is replaced by a new one, so handlers get the filled
     * map; with no script they get whatever was passed, possibly null. For example, publish(ctx,
     * e, null, vc) with a script stored for e calls executeScript with a map holding selectedCell,
     * selectedChild and, if a body module exists, selected_entity.
     */
    @Override
    public void publish(IMobyContext pMobyContext, Event pEvent, Map<String, Object> pOptionalParam, IContextContainer pViewContexte) {
        if (mRegisterEvents != null) {
            List<MacroScriptVo> pScript = mRegisterEvents.get(pEvent.getEventId());
            if (pScript != null) {
                final ActionProxy lProxy = (ActionProxy) CustomContextApiFacade.getInstance().retrieveProxy("ActionProxy");

                if (lProxy != null) {
                    // A caller-supplied map is changed in place, so the defaults added below stay
                    // in the caller's map.
                    if (pOptionalParam == null) {
                        pOptionalParam = new HashMap<String, Object>();
                    }

                    // Defaults are only added for keys that are absent or null, so caller values
                    // are never overwritten.
                    if (pOptionalParam.get("selectedCell") == null) {
                        pOptionalParam.put("selectedCell", getElementContainer());
                    }

                    // Skipped when the activity has no current body module, leaving
                    // selected_entity unset.
                    if (pOptionalParam.get("selected_entity") == null && getMobyContext().getActualBodyModule() != null) {
                        pOptionalParam.put("selected_entity", getMobyContext().getActualBodyModule().getSelectedMobytId());
                    }

                    if (pOptionalParam.get("selectedChild") == null) {
                        pOptionalParam.put("selectedChild", this);
                    }

                    // When the proxy lookup returns null the script is not run, only logged, but
                    // handlers below are still notified.
                    lProxy.executeScript(pMobyContext, pScript, pOptionalParam, pViewContexte);
                }
                else {
                    Log.e(TAG, "ACTION PROXY IS NULL. Event not started");
                }
            }
        }

        // Cleared references are skipped here but stay in the list until removeHandler prunes
        // them.
        if (mHandlers != null) {
            for (WeakReference<IEventHandler> handler: mHandlers) {
                if (handler.get() != null) {
                    handler.get().publish(pMobyContext, pEvent, pOptionalParam, pViewContexte);
                }
            }
        }
    }

    /**
     * No duplicate check: a handler added twice is notified twice per publish.
     */
    @Override
    public void addHandler(IEventHandler pHandler) {
        if (mHandlers == null) {
            mHandlers = new ArrayList<WeakReference<IEventHandler>>();
        }

        mHandlers.add(new WeakReference<IEventHandler>(pHandler));
    }

    /**
     * Removes every entry equal to pHandler, not just the first, and drops any reference whose
     * handler has been collected.
     */
    @Override
    public void removeHandler(IEventHandler pHandler) {
        if (mHandlers != null) {
            Iterator<WeakReference<IEventHandler>> it = mHandlers.iterator();
            while (it.hasNext()) {
                WeakReference<IEventHandler> h = it.next();
                if (h.get() == null || h.get().equals(pHandler)) {
                    it.remove();
                }
            }
        }
    }

    @Deprecated
    public void drawBgInView(ViewGroup container){
        ModuleUtils.drawBgInView(getMobyContext(), getModule(), container);
    }

    /**
     * Stores the skin ID and asks SkinManagerProxy to run the skin command for it with this
     * activity; the proxy must be registered under "SkinManagerProxy" or the call throws a
     * NullPointerException.
     */
    public void drawBGSkinId(Integer pSkinId, ViewGroup container) {
        waitingSkinId = pSkinId;
        SkinManagerProxy proxy = (SkinManagerProxy) CustomContextApiFacade.getInstance().retrieveProxy("SkinManagerProxy");
        proxy.executeCommand(getMobyContext(), "com.zenravel.proxy.skin.command", pSkinId, new CommandListener() {
            @Override
            public void commandStarted(Command pCommand) {
            }

            @Override
            public void commandWillCanceled(Command pCommand) {
            }

            @Override
            public void commandFinished(Command pCommand, Object pResult) {
            }
        });
    }



    @Deprecated
    public void drawBGSkin(Drawable pSkin, ViewGroup container) {
        ModuleUtils.drawBGSkin(getMobyContext(), pSkin, container);
    }

    @Deprecated
    public void drawBGColor( Integer pColor, ViewGroup container) {
        ModuleUtils.drawBGColor(pColor, container);
    }

    @Deprecated
    public void drawBGShade( BGShadeVo pBGShadeVo, ViewGroup container){
        ModuleUtils.drawBGShade(pBGShadeVo, container);
    }

    /**
     * One-shot: isDraw is set even when both containers are null, so a later call draws nothing.
     * The background is drawn before the elements, and true is returned only by the call that did
     * the work.
     */
    public boolean draw() {
        boolean lReturn = false;
        if (!isDraw) {
            isDraw = true;
            lReturn = true;

            if (getBackgroundContainer() != null) {
                ModuleUtils.drawBgInView(getMobyContext(), getModule(), getBackgroundContainer());
            }

            if (getElementContainer() != null) {
                drawElementsInGroupView(getElementContainer());
            }
        }

        return lReturn;
    }

    /**
     * Either container may be null; draw() and the setters then skip that part.
     */
    public abstract ViewGroup getBackgroundContainer();
    public abstract T getElementContainer();
    public abstract void updateViewWithEntities(IEntitiesResult ier);

    public void clearModule() {
        // do nothing
    }

    public RelativeLayout getBaseView() {
        return mMainView;
    }

    /**
     * Applies the flag to the base view and to each element view found by its uid tag in the
     * element container; child element views pass it on to their own controller, so the setting
     * reaches nested modules.
     */
    public void setClickable(boolean pValue) {
        getBaseView().setClickable(pValue);

        for (ElementVo elementCfg : getModule().getElements()) {
            if (getElementContainer() != null) {
                View lView = getElementContainer().findViewWithTag(elementCfg.getUid());
                if (lView != null) {
                    lView.setClickable(pValue);

                    if (lView instanceof ChildViewInterface) {
                        ((ChildViewInterface)lView).getController().setClickable(pValue);
                    }
                }
            }
        }
    }

    /**
     * Same walk as setClickable, including the cascade into child controllers.
     */
    public void setEnabled(boolean pValue) {
        getBaseView().setEnabled(pValue);

        for (ElementVo elementCfg : getModule().getElements()) {
            if (getElementContainer() != null) {
                View lView = getElementContainer().findViewWithTag(elementCfg.getUid());
                if (lView != null) {
                    lView.setEnabled(pValue);

                    if (lView instanceof ChildViewInterface) {
                        ((ChildViewInterface)lView).getController().setEnabled(pValue);
                    }
                }
            }
        }
    }

    public abstract void receiveContextUpdatedNotification(String pParamName);

    @Override
    public abstract void refreshDisplay();

    /**
     * Gives a stretchable view one of 17 predefined IDs by its 1-based order so
     * RelativeLayout.BELOW rules can reference it; a view that already has an ID, or an index
     * outside 1 to 17, is left as is. For example, the third stretchable view without an ID gets
     * stretch_3.
     */
    private void insertStrectId(int pIndex, View pView) {
        if (pView.getId() == View.NO_ID) {
            switch (pIndex) {
                case 1 : pView.setId(R.id.stretch_1); break;
                case 2 : pView.setId(R.id.stretch_2); break;
                case 3 : pView.setId(R.id.stretch_3); break;
                case 4 : pView.setId(R.id.stretch_4); break;
                case 5 : pView.setId(R.id.stretch_5); break;
                case 6 : pView.setId(R.id.stretch_6); break;
                case 7 : pView.setId(R.id.stretch_7); break;
                case 8 : pView.setId(R.id.stretch_8); break;
                case 9 : pView.setId(R.id.stretch_9); break;
                case 10 : pView.setId(R.id.stretch_10);  break;
                case 11 : pView.setId(R.id.stretch_11);  break;
                case 12 : pView.setId(R.id.stretch_12); break;
                case 13 : pView.setId(R.id.stretch_13); break;
                case 14 : pView.setId(R.id.stretch_14); break;
                case 15 : pView.setId(R.id.stretch_15); break;
                case 16 : pView.setId(R.id.stretch_16); break;
                case 17 : pView.setId(R.id.stretch_17); break;
            }
        }
    }

    /**
     * Works in two passes: the first creates, configures, adds and draws each element view; the
     * second walks elements by Y and chains each one below the last stretchable element above it.
     * The uid set as each view's tag is how this and every later update method find the views
     * again.
     */
    public void drawElementsInGroupView(T pViewGroup, ElementViewListener pElementViewListerner) {
        List<ElementVo> lDefaultList = module.getElements();

        if (lDefaultList != null) {
            // Used here only to evaluate visibility paths.
            PathParser parser = new PathParser(getMobyContext().getContentAccessor());
            for (ElementVo template : module.getElements()) {
                // Elements tagged "$DISABLE_ANDROID" get no view; each element's tag list must be
                // non-null.
                if (template.getTags().contains("$DISABLE_ANDROID")) {
                    continue;
                }

                ElementViewInterface lElementView = ComponentFactory.getInstance().getElementView(getMobyContext(), template);

                try {
                    if (lElementView != null) {
                        ((View)lElementView).setId(getViewManager().getElementViewId(template));
                        ((View)lElementView).setTag(template.getUid());

                        if (template.getVisibilityPath() != null) {
                            // The path gives visibility, so hideElement receives its negation: a
                            // path that parses to true leaves the element shown.
                            lElementView.hideElement(!parser.parseBoolean(template.getVisibilityPath()));
                        }

                        // Applied after the visibility path, so a "BACK" element is hidden
                        // whatever the path says.
                        if (template.getTags().contains("BACK")) {
                            ((View) lElementView).setVisibility(View.GONE);
                        }

                        // Events raised by the element view come back into this controller's
                        // publish().
                        lElementView.setEventHandler(this);

                        if (pElementViewListerner != null) {
                            lElementView.setListener(pElementViewListerner);
                        }

                        // Layout params come from the manager, so positioning differs between the
                        // RelativeLayout and ConstraintLayout managers below.
                        ViewGroup.LayoutParams lLayoutParams = mViewManager.generateLayoutParams(getContext(), module, template);

                        // drawElement runs only after the view is in the container with its layout
                        // params.
                        pViewGroup.addView((View)lElementView, lLayoutParams);

                        lElementView.drawElement();
                    }
                    else {
                        // Thrown and caught at once, so a failed element is only logged and the
                        // loop continues with the next one.
                        throw new MobyKException("Unable to create : " + template.getUid());
                    }
                } catch (MobyKException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }

        // Place each element below the last stretchable element above it
        int lLastYMax = 0;
        // Stretch IDs start at 1 to match insertStrectId; lLastYMax holds the pixel bottom of the
        // last stretchable element and lLastStretchView is the anchor, null until one is seen.
        int lStretchCpt = 1;
        View lLastStretchView = null;

        // Sorting a copy with ElementVo.ElementYComparator leaves the module's element order
        // untouched.
        List<ElementVo> lOrderElements = new ArrayList<ElementVo>(getModule().getElements());
        Collections.sort(lOrderElements, new ElementVo.ElementYComparator());

        for (ElementVo element : lOrderElements) {
            // Elements with no view, such as disabled ones or those whose creation failed, are not
            // chained.
            View lViewE1 = pViewGroup.findViewWithTag(element.getUid());
            if (lViewE1 == null) {
                continue;
            }

            // Elements before the first stretchable keep their absolute position; later ones,
            // stretchables included, are placed below the current anchor.
            if (lLastStretchView != null) {
                // The gap is measured from the anchor's design bottom. For example, anchor y=100
                // and height=50 give lLastYMax = getOptimalHeight(150); if that maps 150 to 300
                // and this element's y=170 maps to 340, lDecal is 40.
                int lDecal = SizeUtils.getOptimalHeight(getContext(), element.getY()) - lLastYMax;
                // The RelativeLayout manager replaces topMargin with lDecal and adds a BELOW rule;
                // the ConstraintLayout manager ignores the call.
                mViewManager.addRulesBelowTo(lViewE1.getLayoutParams(), element, lLastStretchView, lDecal);
            }

            // A stretchable element becomes the anchor for the elements after it, after being
            // placed below the previous anchor itself.
            if (element.isStretchable()) {
                lLastYMax = SizeUtils.getOptimalHeight(getContext(), element.getHeight() + element.getY());

                // Both managers return View.NO_ID from getElementViewId, so stretchable views get
                // their IDs here; only the first 17 can receive one.
                if (lViewE1.getId() == View.NO_ID) {
                    insertStrectId(lStretchCpt, lViewE1);
                    lStretchCpt++;
                }

                lLastStretchView = lViewE1;
            }
        }
    }

    /**
     * Same as the two-argument form with no listener attached to the element views.
     */
    public void drawElementsInGroupView(T pViewGroup) {
        this.drawElementsInGroupView(pViewGroup, null);
    }

    /**
     * Permet de mettre à jour la charge depuis une source relative
     */
    public void updateRelativeConventOfView(ViewGroup pContainer) {
        // Resolves only RELATIVE-source label and value paths, through a ModuleAccessorFacade
        // bound to this controller and pContainer, so relative paths read from this module's own
        // views and parameters.
        PathParser parser = new PathParser(getMobyContext().getContentAccessor());
        ModuleAccessorFacade accessorFacade = new ModuleAccessorFacade();
        accessorFacade.setModule(this);
        accessorFacade.setContainer(pContainer);
        // The facade is installed before the null check, so it is set even when pContainer is null
        // and nothing is updated.
        parser.getContentAccessor().setRelativeAccessor(accessorFacade);

        if (pContainer != null && getModule().getElements() != null) {
            for (ElementVo item : getModule().getElements()) {
                if (PathHelper.hasContentSource(item.getLabelPath(), ContentSource.RELATIVE)) {
                    // Locales are set for each element before parsing so localized text uses that
                    // element's locales.
                    parser.getContentAccessor().setLocales(item.getLocales());
                    ElementViewInterface elementView = (ElementViewInterface) pContainer.findViewWithTag(item.getUid());
                    if (elementView != null) {
                        elementView.setContent(parser.parseContentPath(item.getLabelPath()), ElementContentTypeEnum.LABEL);
                    }
                }

                if (PathHelper.hasContentSource(item.getValuePath(), ContentSource.RELATIVE)) {
                    parser.getContentAccessor().setLocales(item.getLocales());
                    ElementViewInterface elementView = (ElementViewInterface) pContainer.findViewWithTag(item.getUid());
                    // Skips only the value update; the label was already handled above.
                    if (elementView == null) {
                        continue;
                    }

                    // Image values are URLs sent to the media loader at the element's scaled size;
                    // a null or empty URL cancels any pending request for that view instead.
                    if (item.getType() == ElementType.IMAGE) {
                        String lUrl = parser.parseStringContentPath(item.getValuePath());
                        if (lUrl != null && !lUrl.equals("")) {
                            getMediaLoader().addRequest(getContext(),  parser.parseStringContentPath(item.getValuePath()),
                                    SizeUtils.getOptimalWidth(getContext(), item.getWidth()), SizeUtils.getOptimalWidth(getContext(), item.getHeight()),(View)elementView);
                        }
                        else {
                            getMediaLoader().removeWaitingView((View)elementView);
                        }
                    }
                    else {
                        elementView.setContent(parser.parseContentPath(item.getValuePath()), ElementContentTypeEnum.VALUE);
                    }
                }
            }
        }
    }

    /**
     * Uses the element container, which may be null; the overload then skips the element loop.
     */
    public void updateContextContentOfView() {
        updateContextContentOfView(getElementContainer());
    }

    /**
     * Permet de mettre à jour
     * - les propriétés qui proviennent des sources d'applications ou du module.
     * - Les enfants
     *
     * @param pContainer
     */
    public void updateContextContentOfView(ViewGroup pContainer) {
        // Handles APPLICATION and CONTEXT sources, plus RELATIVE for labels and child arguments;
        // RELATIVE values are left to updateRelativeConventOfView. For each element, child
        // arguments are pushed first, then the label, then the value.
        PathParser parser = new PathParser(getMobyContext().getContentAccessor());
        ModuleAccessorFacade accessorFacade = new ModuleAccessorFacade();
        accessorFacade.setContainer(pContainer);
        accessorFacade.setModule(this);
        parser.getContentAccessor().setRelativeAccessor(accessorFacade);

        if (pContainer != null && getModule().getElements() != null) {
            for (ElementVo item : getModule().getElements()) {
                // Mise à jour des propriétés d'enfant
                if (item instanceof ChildElementVo) {
                    // Views of ChildElementVo elements are cast to ChildViewInterface, so they
                    // must implement it.
                    ChildViewInterface cvi =  (ChildViewInterface) pContainer.findViewWithTag(item.getUid());
                    if (cvi != null && cvi.getController() != null) {
                        Map<String, ContentPathVo> lArguments = ((ChildElementVo)item).getChildArguments();
                        // Each argument from one of the three sources is resolved here and stored
                        // as a parameter of the child controller; a rejected argument (undeclared
                        // or wrong type) is logged and the rest still go through.
                        for (String argName : lArguments.keySet()) {
                            if (PathHelper.hasContentSource(lArguments.get(argName), ContentSource.APPLICATION) ||
                                    PathHelper.hasContentSource(lArguments.get(argName), ContentSource.CONTEXT) ||
                                    PathHelper.hasContentSource(lArguments.get(argName), ContentSource.RELATIVE)) {
                                try {
                                    cvi.getController().putInParameter(argName,parser.parseContentPath(lArguments.get(argName)));
                                }
                                catch ( ContextOperationException ce) {
                                    Log.e(TAG, ce.getLocalizedMessage(), ce);
                                }
                            }
                        }
                        // Runs after the arguments are stored, so the child's own labels and
                        // values can use the values just passed in.
                        cvi.getController().updateContextContentOfView();
                    }
                }

                // Unlike the relative update, a missing view is logged here.
                if (PathHelper.hasContentSource(item.getLabelPath(), ContentSource.APPLICATION) ||
                        PathHelper.hasContentSource(item.getLabelPath(), ContentSource.CONTEXT) ||
                        PathHelper.hasContentSource(item.getLabelPath(), ContentSource.RELATIVE)  ){
                    parser.getContentAccessor().setLocales(item.getLocales());

                    ElementViewInterface elementView = (ElementViewInterface) pContainer.findViewWithTag(item.getUid());
                    if (elementView != null) {
                        elementView.setContent(parser.parseContentPath(item.getLabelPath()), ElementContentTypeEnum.LABEL);
                    }
                    else {
                        Log.e(TAG,"Element not found : "+item.getUid());
                    }
                }

                // Image values request the URL from the media loader or cancel the pending request
                // when it is empty, matching the relative update.
                if (PathHelper.hasContentSource(item.getValuePath(), ContentSource.APPLICATION) ||
                        PathHelper.hasContentSource(item.getValuePath(), ContentSource.CONTEXT) ) {
                    parser.getContentAccessor().setLocales(item.getLocales());

                    ElementViewInterface elementView = (ElementViewInterface) pContainer.findViewWithTag(item.getUid());
                    if (elementView != null) {
                        if (item.getType() == ElementType.IMAGE) {
                            String lUrl = parser.parseStringContentPath(item.getValuePath());

                            if (lUrl != null && !lUrl.equals("")) {
                                getMediaLoader().addRequest(getContext(),
                                        parser.parseStringContentPath(item.getValuePath()),
                                        SizeUtils.getOptimalWidth(getContext(), item.getWidth())
                                        , SizeUtils.getOptimalWidth(getContext(), item.getHeight()),
                                        (View) elementView);
                            }
                            else {
                                getMediaLoader().removeWaitingView((View) elementView);
                            }
                        }
                        else {
                            elementView.setContent(parser.parseContentPath(item.getValuePath()), ElementContentTypeEnum.VALUE);
                        }
                    }
                    else {
                        Log.e(TAG,"Element not found : "+item.getUid());
                    }
                }
            }
        }
    }

    /**
     * Permet de mettre à jour les propriétés (hors images) provenant de la source donnée.
     * @param pContainer
     * @param pSelectedEntity
     */
    public void updateContentOfView(ViewGroup pContainer, IEntity pSelectedEntity, ContentSource pSource) {
        // Updates only the labels and non-image values whose path uses pSource; images are left to
        // updateMedias and updateUserMediaOfView. The accessor's relative accessor is replaced by
        // an entity facade for pSelectedEntity, and pContainer must be non-null once elements
        // exist.
        if (getModule().getElements() != null) {
            IContentAccessor accessor = getMobyContext().getContentAccessor();
            accessor.setRelativeAccessor(new EntityContentAccessorFacade(pSelectedEntity));

            // A null entity leaves the accessor's previous selected entity in place, but the views
            // below are then set to "" instead of parsed content.
            if (pSelectedEntity != null) {
                accessor.setSelectedEntity(pSelectedEntity);
            }

            PathParser parser = new PathParser(accessor);
            for (ElementVo item : getModule().getElements()) {
                if (PathHelper.hasContentSource(item.getLabelPath(), pSource)) {
                    ElementViewInterface elementView = (ElementViewInterface) pContainer.findViewWithTag(item.getUid());
                    if (elementView != null) {
                        // Il faut s'assurer que les locales sont bien celles de la view en cours (changement de langue et utilisation des textes dans les elements)
                        accessor.setLocales(elementView.getElementVo().getLocales());
                        elementView.setContent(pSelectedEntity != null ? parser.parseContentPath(item.getLabelPath()) : "", ElementContentTypeEnum.LABEL);
                    }
                }

                if (PathHelper.hasContentSource(item.getValuePath(), pSource)) {
                    // Images are skipped here.
                    if (item.getType() != ElementType.IMAGE) {
                        ElementViewInterface elementView = (ElementViewInterface) pContainer.findViewWithTag(item.getUid());
                        if (elementView != null) {
                            elementView.setContent(pSelectedEntity != null ? parser.parseContentPath(item.getValuePath()) : "", ElementContentTypeEnum.VALUE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike View.findViewWithTag, checks only the direct children, matches with the element's
     * containTag rather than its view tag, and returns every match, or an empty list.
     */
    public List<ElementViewInterface> findViewWithTag(ViewGroup pContainer, String pTag) {
        List<ElementViewInterface> lReturn = new ArrayList<ElementViewInterface>();

        for (int i = 0; i < pContainer.getChildCount(); i++) {
            View lSubView = pContainer.getChildAt(i);
            if (lSubView  instanceof  ElementViewInterface) {
                ElementViewInterface lElementView = (ElementViewInterface) lSubView;
                if (lElementView.containTag(pTag)) {
                    lReturn.add(lElementView);
                }
            }
        }

        return lReturn;
    }

    public void updateMobytContentOfView(ViewGroup pContainer, IEntity pSelectedEntity) {
        updateMobytContentOfView(pContainer, pSelectedEntity, true);
    }

    /**
     * Order per call: DYNAMIC labels and values, then DYNAMIC and STATIC images when
     * pFlagUpdateMedia is set, then child elements with the same entity.
     */
    public void updateMobytContentOfView(ViewGroup pContainer, IEntity pSelectedEntity, boolean pFlagUpdateMedia) {
        updateContentOfView(pContainer, pSelectedEntity, ContentSource.DYNAMIC);

        if (pFlagUpdateMedia) {
            updateMedias(pSelectedEntity, pContainer);
        }

        // Dans le cas lorsque les enfants ont des pprtés dynamiques il faut aussi mettre à jour l'entité courante
        refreshChildElements(pContainer, pSelectedEntity);
    }

    @Override
    public void putInProvider(Object pData) throws ContextOperationException {
        putInParameter("/view[@body]", pData);
    }

    @Override
    public void putInParameter(String pParamName, Object pParamValue) throws ContextOperationException {
        if (pParamName.equals("/view[@body]") || pParamName.equals("view[@body]")) {
            if (pParamName.equals("view[@body]")) {
                pParamName = "/view[@body]";
            }

            mParametersValue.put(pParamName, pParamValue);
        }
        else {
            // An undeclared name throws instead of being stored.
            ModuleVo.Parameter lparameter = getModule().getParameters(pParamName);
            if (lparameter == null) {
                throw new ContextOperationException("Parameter ["+pParamName+"] not fount in "+getModule().getUid());
            }

            if (pParamValue != null) {
                if (!ContextHelper.verifyDefinition(lparameter.getType(), pParamValue)) {
                    throw new ContextOperationException("Parameter ["+pParamName+"] bad type : "+pParamValue);
                }

                mParametersValue.put(pParamName, pParamValue);
            }
            else  {
                // Removing the value makes getInParameter return null for this name again.
                mParametersValue.remove(pParamName);
            }
        }
    }

    @Override
    public Object getInProvider() {
        return getInParameter("/view[@body]");
    }

    @Override
    public Object getInParameter(String pParameterName) {
        return mParametersValue.get(pParameterName);
    }

    @Override
    public void clearAllParameters() {
        mParametersValue.clear();
    }

    /**
     * Each child element view refreshes its parameter values through pParser; then relative
     * content is updated, which still runs when pContainer is null because that method has its own
     * null check.
     */
    public void refreshChildElements(ViewGroup pContainer, PathParser pParser) {
        if (pContainer != null) {
            for (ElementVo item : getModule().getElements()) {
                if (item instanceof ChildElementVo) {
                    ChildElementVo childElement = (ChildElementVo) item;
                    ChildViewInterface cvi =  (ChildViewInterface) pContainer.findViewWithTag(item.getUid());
                    if (cvi != null) {
                        // Child views are cast to ChildViewInterface, so ChildElementVo views must
                        // implement it.
                        cvi.updateParametersValueInChild(pParser);
                    }
                }
            }
        }

        updateRelativeConventOfView(pContainer);
    }

    /**
     * Chains to the container form with the element container and then to the entity form with a
     * null entity.
     */
    public void refreshChildElements() {
        refreshChildElements(getElementContainer());
    }

    public void refreshChildElements(ViewGroup pContainer) {
        refreshChildElements(pContainer, (IEntity) null);
    }

    /**
     * Installs a ModuleAccessorFacade for this controller and pContainer as the relative accessor
     * of the activity's content accessor, then refreshes the children with a parser over it; a
     * null entity keeps the accessor's previous selection.
     */
    public void refreshChildElements(ViewGroup pContainer, IEntity pSelectedEntity) {
        IContentAccessor contentAccessor = getMobyContext().getContentAccessor();

        ModuleAccessorFacade accessorFacade = new ModuleAccessorFacade();
        accessorFacade.setContainer(pContainer);
        accessorFacade.setModule(this);
        contentAccessor.setRelativeAccessor(accessorFacade);

        if (pSelectedEntity != null) {
            contentAccessor.setSelectedEntity(pSelectedEntity);
        }

        refreshChildElements(pContainer, new PathParser(contentAccessor));
    }

    /**
     * USER-source labels and values are filled before USER-source images; skipped when there is no
     * element container. MurUserVo is passed where an IEntity is expected.
     */
    public void initUserContent(MurUserVo pUser) {
        if (getElementContainer() != null) {
            updateContentOfView(getElementContainer(), pUser, ContentSource.USER);
            updateUserMediaOfView(getElementContainer(), pUser);
        }
    }

    /**
     * Shows or hides every element tagged "$PREV" whose view is in pContainer.
     */
    protected void hidePreviousButton(View pContainer, boolean pIsHideState) {
        if (module.getElements() != null) {
            for (ElementVo element : module.getElements()) {
                if (element.getTags().contains("$PREV")) {
                    View lView = pContainer.findViewWithTag(element.getUid());
                    if (lView != null) {
                        if (pIsHideState) {
                            lView.setVisibility(View.GONE);
                        }
                        else {
                            lView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same as hidePreviousButton, for elements tagged "$NEXT".
     */
    protected void hideNextButton(View pContainer, boolean pIsHideState) {
        if (module.getElements() != null) {
            for (ElementVo element : module.getElements()) {
                if (element.getTags().contains("$NEXT")) {
                    View lView = pContainer.findViewWithTag(element.getUid());
                    if (lView != null) {
                        if (pIsHideState) {
                            lView.setVisibility(View.GONE);
                        }
                        else {
                            lView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * For IMAGE elements whose value path uses the USER source, clears the image and then requests
     * the URL resolved for the user, or cancels the pending request when it is empty. With a null
     * user the image stays cleared. The relative accessor is not reset here.
     */
    protected void updateUserMediaOfView(ViewGroup pContainer, MurUserVo pUser) {
        IContentAccessor accessor = getMobyContext().getContentAccessor();
        PathParser lParser = new PathParser(accessor);

        if (module.getElements() != null) {
            for (ElementVo item : module.getElements()) {
                if (item.getType() == ElementType.IMAGE) {
                    if (PathHelper.hasContentSource(item.getValuePath(), ContentSource.USER)) {
                        // IMAGE elements must be ImageElementVo and their views ImageView, or
                        // these casts throw.
                        ImageElementVo lImageElementVo = (ImageElementVo) item;
                        ImageView lImageView = (ImageView) pContainer.findViewWithTag(lImageElementVo.getUid());
                        if (lImageView == null) {
                            continue;
                        }
                        lImageView.setImageBitmap(null); // flush image (en attendant la nouvelle image)

                        if (pUser != null) {
                            String lUrl = lParser.parseStringContentPath(item.getValuePath());
                            if (lUrl != null && !lUrl.equals("")) {
                                getMediaLoader().addRequest(getContext(), lUrl,
                                        SizeUtils.getOptimalWidth(getContext(), lImageElementVo.getWidth()),
                                        SizeUtils.getOptimalWidth(getContext(), lImageElementVo.getHeight()),
                                        lImageView);
                            }
                            else {
                                getMediaLoader().removeWaitingView(lImageView);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The request is sized from the element's configured width through getOptimalWidth and its
     * height through getOptimalHeight.
     */
    protected void addRequestToMediaLoader(ElementViewInterface pElementView, String pUrl) {
        getMediaLoader().addRequest(getContext(), pUrl, SizeUtils.getOptimalWidth(getContext(), pElementView.getElementVo().getWidth()), SizeUtils.getOptimalHeight(getContext(), pElementView.getElementVo().getHeight()), (View)pElementView);
    }
    /**
     * The element view must be an ImageView for this cast.
     */
    protected void removeWaitingMedia(ElementViewInterface pElementView) {
        getMediaLoader().removeWaitingView((ImageView)pElementView);
    }

    /**
     * Handles only IMAGE elements, with the relative accessor set to an entity facade. STATIC
     * images load on every call, with or without an entity; DYNAMIC images are cleared and
     * reloaded only when an entity is given.
     */
    public void updateMedias(IEntity pSelectedEntity, View pContainer) {
        if (module.getElements() != null) {
            IContentAccessor accessor = getMobyContext().getContentAccessor();
            accessor.setRelativeAccessor(new EntityContentAccessorFacade(pSelectedEntity));

            if (pSelectedEntity != null) {
                accessor.setSelectedEntity(pSelectedEntity);
            }

            PathParser lParser = new PathParser(accessor);

            for (ElementVo item : module.getElements()) {
                if (item.getType() == ElementType.IMAGE) {
                    ImageElementVo lImageElementVo = (ImageElementVo) item;
                    ElementViewInterface lImageView = (ElementViewInterface) pContainer.findViewWithTag(lImageElementVo.getUid());

                    if(lImageView != null) {
                        // A non-String STATIC value is ignored and the view is left unchanged.
                        if (PathHelper.hasContentSource(lImageElementVo.getValuePath(), ContentSource.STATIC)) {
                            Object value = lParser.parseContentPath(lImageElementVo.getValuePath());
                            if(value instanceof String) {
                                if (!MobyKActivity.useLocalPackage) {
                                    addRequestToMediaLoader(lImageView, (String)value);
                                }
                                else {
                                    // With the local package, the value names a bundled asset; for
                                    // example, the value "42" reads "app/medias/media_42.png" from
                                    // the assets.
                                    String resourcePath = String.format(Locale.getDefault(), "app/medias/media_%s.png", value);
                                    lImageView.setImage(MediaUtils.readSkinFromAssetManager(getContext(), resourcePath));
                                }
                            }
                        }
                        else if (PathHelper.hasContentSource(lImageElementVo.getValuePath(), ContentSource.DYNAMIC)) {
                            // Cleared before the entity check, so with a null entity the image
                            // stays empty.
                            lImageView.setImage(null);
                            // image uniquement si on a une entité
                            if (pSelectedEntity != null) {
                                String lUrl = lParser.parseStringContentPath(item.getValuePath());
                                if (lUrl != null && !lUrl.equals("")) {
                                    addRequestToMediaLoader(lImageView, lUrl);
                                }
                                else {
                                    removeWaitingMedia(lImageView);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    //// Context
    public IContextContainer getViewContext() {
        return viewContext;
    }

    public void setViewContext(IContextContainer pViewContext) {
        viewContext = pViewContext;
    }

    //// Layout Manager
    public interface PageLayoutManager<Y extends ViewGroup> {
        /**
         * Strategy for the element container type: creates the container, builds each element's
         * layout params, chains an element below an anchor view and provides the element view ID
         * used during drawing.
         */
        Y newInstance(Context pContext);
        ViewGroup.LayoutParams generateLayoutParams(Context pContext, ModuleVo pModuleVo, ElementVo pElementVo);
        void addRulesBelowTo(ViewGroup.LayoutParams pLayoutParams, ElementVo pElementVo,  View pWhatView, int pDecal);
        int getElementViewId(ElementVo pElementVo);
    }

    /**
     * Places elements by margins from their X and Y and supports chaining below stretchable
     * elements through RelativeLayout.BELOW.
     */
    public static class RelativeLayoutPageManager implements PageLayoutManager<RelativeLayout> {
        public RelativeLayoutPageManager() {

        }
        @Override
        public RelativeLayout newInstance(Context pContext) {
            RelativeLayout lRelativeLayout = new RelativeLayout(pContext);
            return lRelativeLayout;
        }

        @Override
        public RelativeLayout.LayoutParams generateLayoutParams(Context pContext, ModuleVo pModuleVo, ElementVo pElementVo) {
            // Width, height and both margins are scaled through SizeUtils from the element's
            // design values.
            RelativeLayout.LayoutParams lLayoutParams = new RelativeLayout.LayoutParams(SizeUtils.getOptimalWidth(pContext, pElementVo.getWidth()),
                    SizeUtils.getOptimalWidth(pContext, pElementVo.getHeight()));
            lLayoutParams.leftMargin = SizeUtils.getOptimalWidth(pContext, pElementVo.getX());
            lLayoutParams.topMargin = SizeUtils.getOptimalWidth(pContext, pElementVo.getY());

            // Either module tag shifts elements down by the status bar height, except those tagged
            // "$CUSTOMBAR_ADJUST_BG_ELT", which keep their top and grow taller instead. For
            // example, with a 72 px status bar, an element with topMargin 0 and height 100 gets
            // height 172 rather than topMargin 72.
            if (pModuleVo.getTags().contains("$STATUSBAR_ADJUST") || pModuleVo.getTags().contains("$SAFE_AREA_TOP")) {
                // exception element se trouvant dans le menu de  navigation its still have 0 as size
                if (pElementVo.getTags().contains("$CUSTOMBAR_ADJUST_BG_ELT")) {
                    lLayoutParams.height += SizeUtils.getStatusBarHeight(pContext);
                }
                else {
                    lLayoutParams.topMargin += SizeUtils.getStatusBarHeight(pContext);
                }
            }

            // "$SAFE_AREA_BOTTOM" adds the navigation bar height to the bottom margin.
            if (pModuleVo.getTags().contains("$SAFE_AREA_BOTTOM")) {
                lLayoutParams.bottomMargin += SizeUtils.getNavigationBarHeight(pContext);
            }

            // Applied after the status bar adjustment, so a stretchable element wraps its content
            // and loses any added height.
            if (pElementVo.isStretchable()) {
                lLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            // "$SIZE_THAT_FIT_WIDTH" makes the width wrap content.
            if (pElementVo.getTags().contains("$SIZE_THAT_FIT_WIDTH")) {
                lLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            return lLayoutParams;
        }

        @Override
        public void addRulesBelowTo(ViewGroup.LayoutParams pLayoutParams, ElementVo pElementVo, View pWhatView, int pDecal) {
            RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) pLayoutParams;
            // Overwrites the margin built by generateLayoutParams, including any status bar
            // offset, so the gap is measured from the anchor's bottom instead of the container's
            // top.
            l.topMargin = pDecal;
            // Needs the anchor's ID to be set, which is why drawElementsInGroupView gives
            // stretchable views IDs.
            l.addRule(RelativeLayout.BELOW, pWhatView.getId());
        }

        /**
         * Element views get no ID here; stretchable ones receive theirs later from insertStrectId.
         */
        @Override
        public int getElementViewId(ElementVo pElementVo) {
            return View.NO_ID;
        }
    }

    /**
     * Anchors each element to the container's top-left corner through the fixed constraint_id, so
     * containers must come from newInstance or carry that ID.
     */
    public static class ConstrainstLayoutPageManager implements PageLayoutManager<ConstraintLayout> {
        public ConstrainstLayoutPageManager() {

        }

        @Override
        public ConstraintLayout newInstance(Context pContext) {
            ConstraintLayout lConstraintLayout = new ConstraintLayout(pContext);
            // Layout params below constrain to this ID, so it must match the container the
            // elements are added to.
            lConstraintLayout.setId(R.id.constraint_id);
            return lConstraintLayout;
        }

        @Override
        public ConstraintLayout.LayoutParams generateLayoutParams(Context pContext, ModuleVo pModuleVo, ElementVo pElementVo) {
            ConstraintLayout.LayoutParams lLayoutParams = new ConstraintLayout.LayoutParams(
                    SizeUtils.getOptimalWidth(pContext, pElementVo.getWidth()),
                    SizeUtils.getOptimalWidth(pContext, pElementVo.getHeight()));

            // Top and left are constrained to the container, so X and Y act as absolute offsets
            // through the margins.
            lLayoutParams.topToTop = R.id.constraint_id;
            lLayoutParams.leftToLeft = R.id.constraint_id;
            lLayoutParams.leftMargin = SizeUtils.getOptimalWidth(pContext, pElementVo.getX());
            lLayoutParams.topMargin = SizeUtils.getOptimalWidth(pContext, pElementVo.getY());

            if (pModuleVo.getTags().contains("$STATUSBAR_ADJUST") || pModuleVo.getTags().contains("$SAFE_AREA_TOP")) {
                // exception element se trouvant dans le menu de  navigation its still have 0 as size
                if (pElementVo.getTags().contains("$CUSTOMBAR_ADJUST_BG_ELT")) {
                    lLayoutParams.height += SizeUtils.getStatusBarHeight(pContext);
                }
                else {
                    lLayoutParams.topMargin += SizeUtils.getStatusBarHeight(pContext);
                }
            }

            if (pModuleVo.getTags().contains("$SAFE_AREA_BOTTOM")) {
                lLayoutParams.bottomMargin += SizeUtils.getNavigationBarHeight(pContext);
            }

            // Stretchable elements get no WRAP_CONTENT height here and keep their scaled height.
            if (pElementVo.getTags().contains("$SIZE_THAT_FIT_WIDTH")) {
                lLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            return lLayoutParams;
        }

        /**
         * Leaves the params unchanged, so in this container elements stay at their absolute
         * margins and are not chained below stretchable ones.
         */
        @Override
        public void addRulesBelowTo(ViewGroup.LayoutParams pLayoutParams, ElementVo pElementVo, View pWhatView, int pDecal) {

        }

        /**
         * Same as the RelativeLayout manager: element views get no ID here.
         */
        @Override
        public int getElementViewId(ElementVo pElementVo) {
            return View.NO_ID;
        }
    }
}
