/*
 * Exposes one module controller and its view container to plugin code. Elements are found by view
 * tag inside the container and wrapped in ElementAccessorFacade. Parameters are resolved on demand
 * from the controller's module definition and converted with
 * FacadeAccessorUtils.convertToAccessor. Both fields are filled through setters or direct field
 * access after construction, and getParameters and getTags need module to be set first.
 */
package com.zenravel.client.android.mobyk.facade.accessor;

import android.view.ViewGroup;

import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.client.android.mobyk.view.module.header.IMobyController;
import com.zenravel.plugin.context.accessor.IElementContentAccessor;
import com.zenravel.plugin.context.accessor.IModuleContentAccessor;
import com.zenravel.plugin.context.accessor.IParametersContentAccessor;
import com.zenravel.plugin.context.model.ObjectDefinitionVo;

import java.util.List;

public class ModuleAccessorFacade implements IModuleContentAccessor {


    /**
     * The view tree searched by getElement; when it is null, getElement returns null.
     */
    protected ViewGroup container;
    /**
     * The controller that supplies the module definition, the input parameters and the uid.
     */
    protected IMobyController module;


    public ViewGroup getContainer() {
        return container;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public IMobyController getModule() {
        return module;
    }

    public void setModule(IMobyController module) {
        this.module = module;
    }

    @Override
    public Object getData() {
        return module;
    }

    @Override
    public IElementContentAccessor getElement(String tag) {

        if(container!=null) {
            // findViewWithTag checks the container and its descendants. The match is cast to
            // ElementViewInterface, so a tagged view of another type throws ClassCastException.
            ElementViewInterface evi = (ElementViewInterface) container.findViewWithTag(tag);
            if (evi != null) {
                return new ElementAccessorFacade(evi);
            }
        }

        return null;
    }

    @Override
    public IParametersContentAccessor getParameters() {
        // The anonymous accessor reads the module field each time getParam runs, not when it is
        // created.
        return new IParametersContentAccessor() {
            @Override
            public Object getParam(String name) {
                // A value is returned only for a parameter the module definition declares with a
                // type. That value comes from the controller's getInParameter and is wrapped by
                // convertToAccessor; undeclared or untyped names give null.
                ModuleVo.Parameter parameter = module.getModule().getParameters(name);
                if(parameter!=null){ObjectDefinitionVo typeValue = parameter.getType();
                    if(typeValue!=null) {
                        return FacadeAccessorUtils.convertToAccessor(typeValue,module.getInParameter(name));
                    }
                }
                return null;

            }

            @Override
            public Object getData() {
                return null;
            }
        };

    }

    @Override
    public List<String> getTags() {
        // Unlike getUid, this does not check module for null.
        return module.getModule().getTags();
    }


    @Override
    public String getUid() {
        if(module!=null){
            return module.getModule().getUid();
        }
        return null;
    }
}
