/*
 * Hands plugin code module accessors for the activity's header, footer, body, custom bar and
 * empty-result modules. Each getter builds a new ModuleAccessorFacade from the activity's current
 * modules, and the activity is held weakly. RootContentAccessorFacade calls the setters from event
 * parameters: selected cell container, relative child module, custom bar controller and custom bar
 * container. Those overrides take precedence over the activity's own modules, so they must be set
 * before the getters run.
 */
package com.zenravel.client.android.mobyk.facade.accessor;

import android.view.ViewGroup;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.plugin.context.accessor.IModuleContentAccessor;
import com.zenravel.plugin.context.accessor.IModulesContentAccessor;

import java.lang.ref.WeakReference;

public class ModulesAccessorFacade implements IModulesContentAccessor {


    /**
     * Weak reference, so the facade does not keep the activity alive. The getters call
     * getContext() without a null check, so they need the activity to still be reachable.
     */
    private WeakReference<IMobyActivity> refContext;

    /**
     * When set, replaces the body module's element container in getBody and getCellSelected.
     */
    protected ViewGroup selectedContainer;

    /**
     * When set, replaces the custom bar controller's own element container.
     */
    protected ViewGroup custombarContainer;

    /**
     * When set, relativeModule replaces the body module in getBody, and relativeCustomBarModule
     * replaces the body's custom bar controller.
     */
    protected MobyController relativeModule;
    protected MobyController relativeCustomBarModule;

    public ModulesAccessorFacade(IMobyActivity context) {
        refContext = new WeakReference<IMobyActivity>(context);
    }

    public IMobyActivity getContext() {
        if(refContext.get()!=null){
            return refContext.get();
        }
        return null;
    }

    @Override
    public IModuleContentAccessor getHeader(){

        ModuleAccessorFacade moduleAccessor = new ModuleAccessorFacade();
        // Expects the activity to have a header module; getActualHeaderModule is dereferenced
        // directly.
        moduleAccessor.setModule(getContext().getActualHeaderModule());
        moduleAccessor.setContainer(getContext().getActualHeaderModule().getElementContainer());

        return moduleAccessor;

    }

    @Override
    public IModuleContentAccessor getFooter(){
        ModuleAccessorFacade moduleAccessor = new ModuleAccessorFacade();
        // Expects the activity to have a footer module, just as getHeader expects a header.
        moduleAccessor.setModule(getContext().getActualFooterModule());
        moduleAccessor.setContainer(getContext().getActualFooterModule().getElementContainer());

        return moduleAccessor;
    }

    @Override
     public IModuleContentAccessor getCustomBar(){

        // The body module must exist even when custom bar overrides have been supplied.
        if(getContext().getActualBodyModule()==null){
            return null;
        }

        ModuleAccessorFacade moduleAccessor = new ModuleAccessorFacade();


        // The controller and the container are resolved separately: first the override, then the
        // body's custom bar, otherwise null. For example, with relativeCustomBarModule set but no
        // custombarContainer and no custom bar on the body, the result is null.
        if(relativeCustomBarModule!=null){
            moduleAccessor.module = relativeCustomBarModule;
        }else if(getContext().getActualBodyModule().getCustomBar()!=null){
            moduleAccessor.module = getContext().getActualBodyModule().getCustomBar();
        }else{
            return null;
        }

        if(custombarContainer!=null){
            moduleAccessor.container = custombarContainer;
        }else if(getContext().getActualBodyModule().getCustomBar()!=null){
            moduleAccessor. container = getContext().getActualBodyModule().getCustomBar().getElementContainer();
        }else{
            return null;
        }

        return moduleAccessor;
    }

    @Override
    public IModuleContentAccessor getNoResult(){
        // Returns null when there is no body module or the body has no empty-result module.
        if(getContext().getActualBodyModule()==null || getContext().getActualBodyModule().getEmpty()==null){
            return null;
        }
        ModuleAccessorFacade moduleAccessor = new ModuleAccessorFacade();
        moduleAccessor.setModule(getContext().getActualBodyModule().getEmpty());
        moduleAccessor.setContainer(getContext().getActualBodyModule().getEmpty().getElementContainer());
        return moduleAccessor;
    }

    @Override
    public IModuleContentAccessor getBody(){

        if(getContext().getActualBodyModule()==null){
            return null;
        }

        ModuleAccessorFacade moduleAccessor = new ModuleAccessorFacade();

        moduleAccessor.setModule(getContext().getActualBodyModule());

        // The container and the module are chosen separately. An event carrying selectedCell but
        // no selectedChild yields the cell container paired with the activity's body module.
        if(selectedContainer!=null){
            moduleAccessor.setContainer(selectedContainer);
        }else {
            moduleAccessor.setContainer(getContext().getActualBodyModule().getElementContainer());
        }

        if(relativeModule!=null){
            moduleAccessor.setModule(relativeModule);
        }else{
            moduleAccessor.setModule(getContext().getActualBodyModule());
        }


        return moduleAccessor;

    }


    @Override
    public IModuleContentAccessor getCellSelected(){
        // Same result as getBody, because selectedContainer already points the container at the
        // selected cell.
        return getBody();
    }


    public ViewGroup getSelectedContainer() {
        return selectedContainer;
    }

    public void setSelectedContainer(ViewGroup vg) {
        this.selectedContainer = vg;
    }

    @Override
    public Object getData() {
        return null;
    }

    public void setRelativeModule(MobyController relativeModule) {
        this.relativeModule = relativeModule;
    }

    public void setRelativeCustomBarModule(MobyController relativeCustomBarModule) {
        this.relativeCustomBarModule = relativeCustomBarModule;
    }

    public void setCustomBarContainer(ViewGroup customBarContainer) {
        this.custombarContainer = customBarContainer;
    }

}
