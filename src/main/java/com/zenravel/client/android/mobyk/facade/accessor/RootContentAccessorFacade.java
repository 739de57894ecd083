/*
 * Root of the accessor tree handed to plugin and script code. Each getter builds a new facade from
 * the weakly held activity and from state set on this object: event parameters, locales, script
 * context container, selected entity and relative accessor. Event parameters drive both the
 * selection in the entities accessor and the overrides in the modules accessor. Setters must
 * therefore run before the getters whose results depend on them. prepareParsing does nothing.
 */
package com.zenravel.client.android.mobyk.facade.accessor;

import android.view.ViewGroup;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.plugin.context.IContextContainer;
import com.zenravel.plugin.context.accessor.IAbstractContentAccessor;
import com.zenravel.plugin.context.accessor.IApplicationContentAccessor;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.context.accessor.IContextContentAccessor;
import com.zenravel.plugin.context.accessor.IEventParamsContentAccessor;
import com.zenravel.plugin.context.accessor.IMapEntitiesContentAccessor;
import com.zenravel.plugin.context.accessor.IModulesContentAccessor;
import com.zenravel.plugin.context.accessor.IRequestContentAccessor;
import com.zenravel.plugin.context.accessor.IStaticContentAccessor;
import com.zenravel.plugin.context.accessor.IUserContentAccessor;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

public class RootContentAccessorFacade implements IContentAccessor {

    /**
     * getContext may return null once the activity is collected. getEntitiesContentAccessor and
     * getRequestContentAccessor check for that; getUserContentAccessor dereferences it directly,
     * and other getters pass it on.
     */
    private WeakReference<IMobyActivity> mRefContext;
    private IContextContainer mScriptContextContainer;
    /**
     * The keys read from this map are "selected_entity", "selectedCell", "selectedChild",
     * "custombar_controller" and "custombar_container".
     */
    private Map<String, Object> mParamEvents;
    /**
     * Only stored and returned; no getter here consults it.
     */
    private IAbstractContentAccessor mRelativeAccessor;
    private JSONObject mLocales;
    private IEntity mSelectedEntity;


    public RootContentAccessorFacade(IMobyActivity context) {
        mRefContext = new WeakReference<IMobyActivity>(context);
    }

    @Override
    public IMobyActivity getContext() {
        if (mRefContext.get() != null) {
            return mRefContext.get();
        }
        return null;
    }

    @Override
    public void setLocales(JSONObject locales) {
        this.mLocales = locales;
    }

    @Override
    public Object getData() {
        return null;
    }

    @Override
    public void prepareParsing() {

    }

    public Map<String, Object> getParamEvents() {
        return mParamEvents;
    }

    @Override
    public void setParamEvents(Map<String, Object> paramEvents) {
        this.mParamEvents = paramEvents;
    }

    @Override
    public IContextContentAccessor getContextContentAccessor() {
        // Captures the current script context container on each call; a container set later is not
        // seen by accessors already returned.
        return new ContextAccessorFacade(getContext(), mScriptContextContainer);
    }

    @Override
    public IMapEntitiesContentAccessor getEntitiesContentAccessor() {

        // A facade is always returned, but it is left without entities when there is no activity
        // or body module.
        EntitiesContentAccessorFacade entitiesAccessor = new EntitiesContentAccessorFacade();

        if (getContext() != null && getContext().getActualBodyModule()!=null){
            entitiesAccessor.setMobyts(getContext().getActualBodyModule().getEntities());

            // Selection priority is mSelectedEntity, then the "selected_entity" event value, then
            // the body module's selected id. Only the first source present is tried. If
            // "selected_entity" holds an Integer, no selection is made and the module's selected
            // id is not consulted.
            if(mSelectedEntity!=null){// 1 - assigned selected entity
                entitiesAccessor.setSelectedMobyt(mSelectedEntity);
            }else if(getParamEvents()!=null && getParamEvents().get("selected_entity")!=null){ // 2 - parameter events
                if(getParamEvents().get("selected_entity") instanceof IEntity){
                    entitiesAccessor.setSelectedMobyt((IEntity)getParamEvents().get("selected_entity"));
                }else if(getParamEvents().get("selected_entity") instanceof String && getContext().getActualBodyModule().getEntities()!=null){
                    entitiesAccessor.setSelectedMobyt(getContext().getActualBodyModule().getEntities().getEntityByUid((String)getParamEvents().get("selected_entity")));
                }
            }else if( getContext().getActualBodyModule()!=null &&
                      getContext().getActualBodyModule().getSelectedMobytId()!=null && getContext().getActualBodyModule().getEntities()!=null
                    ){ // 3 - entity selected in module
                entitiesAccessor.setSelectedMobyt(getContext().getActualBodyModule().getEntities().getEntityByUid(getContext().getActualBodyModule().getSelectedMobytId()));
            }

        }

        return entitiesAccessor;
    }

    @Override
    public IUserContentAccessor getUserContentAccessor() {
        // Needs a live activity with an authentication service; neither is null-checked.
        return new UserContentAccessorFacade(getContext(),getContext().getAuthenticateService().getProfile());
    }

    @Override
    public IApplicationContentAccessor getApplicationContentAccessor() {
        return new ApplicationContentAccessorFacade(getContext());
    }

    @Override
    public IStaticContentAccessor getStaticContentAccessor() {
        StaticContentAccessorFacade staticContentAccessor =  new StaticContentAccessorFacade(getContext());
        // Passes the locales from setLocales, which are null if setLocales was never called.
        staticContentAccessor.setLocales(mLocales);
        return staticContentAccessor;
    }

    @Override
    public IEventParamsContentAccessor getEventParamsContentAccessor() {
        EventParamsContentAccessorFacade eventParamsAccessor = new EventParamsContentAccessorFacade();
        // Passes the same event map instance, so later changes through setParamEvents are not
        // reflected in this accessor but changes inside the map are.
        eventParamsAccessor.setParams(mParamEvents);
        return eventParamsAccessor;
    }

    @Override
    public IRequestContentAccessor getRequestContentAccessor() {

        // Returns null unless an activity, a body module and its entities all exist.
        if (getContext() != null && getContext().getActualBodyModule()!=null && getContext().getActualBodyModule().getEntities()!=null){
            RequestAccessorFacade requestAccessor = new RequestAccessorFacade(getContext().getActualBodyModule().getEntities());
            return requestAccessor;
        }

        return null;
    }

    @Override
    public IModulesContentAccessor getViewContentAccessor() {
        ModulesAccessorFacade modulesAccessor = new ModulesAccessorFacade(getContext());

        // Each override is applied only when its key is present, and the values are cast, so a
        // value of another type throws ClassCastException. A key mapped to null sets the override
        // to null, which ModulesAccessorFacade treats as unset.
        if(getParamEvents()!=null){
            Map<String,Object> map = getParamEvents();

            if(map.containsKey("selectedCell")){
                modulesAccessor.setSelectedContainer((ViewGroup)map.get("selectedCell"));
            }

            if(map.containsKey("selectedChild")){
                modulesAccessor.setRelativeModule((MobyController)map.get("selectedChild"));
            }



            if(map.containsKey("custombar_controller")){
                modulesAccessor.setRelativeCustomBarModule((MobyController)map.get("custombar_controller"));
            }

            if(map.containsKey("custombar_container")){
                modulesAccessor.setCustomBarContainer((ViewGroup)map.get("custombar_container"));
            }

        }
        return modulesAccessor;
    }

    @Override
    public IAbstractContentAccessor getRelativeAccessor() {
        return mRelativeAccessor;
    }

    @Override
    public void setRelativeAccessor(IAbstractContentAccessor relativeAccessor) {
        this.mRelativeAccessor = relativeAccessor;
    }

    public IContextContainer getScriptContextContainer() {
        return mScriptContextContainer;
    }

    @Override
    public void setScriptContextContainer(IContextContainer contextContainer) {
        this.mScriptContextContainer = contextContainer;
    }

    @Override
    public void setSelectedEntity(IEntity mSelectedEntity) {
        // Takes priority over the event parameter and the module's own selection in
        // getEntitiesContentAccessor.
        this.mSelectedEntity = mSelectedEntity;
    }

    @Override
    public IEntity getSelectedEntity() {
        return mSelectedEntity;
    }
}
