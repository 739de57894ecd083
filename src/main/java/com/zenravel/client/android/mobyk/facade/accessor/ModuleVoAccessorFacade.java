/*
 * Exposes a bare ModuleVo definition, which has no views, through the module accessor interface.
 * getElement returns null, and the parameters accessor returns null for every name and for
 * getData. Only the tags, the uid and the data reflect the module passed to setModule.
 */
package com.zenravel.client.android.mobyk.facade.accessor;

import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.plugin.context.accessor.IElementContentAccessor;
import com.zenravel.plugin.context.accessor.IModuleContentAccessor;
import com.zenravel.plugin.context.accessor.IParametersContentAccessor;

import java.util.List;

public class ModuleVoAccessorFacade implements IModuleContentAccessor {

    /**
     * Stays null until setModule is called.
     */
    ModuleVo module;

    @Override
    public IElementContentAccessor getElement(String url) {
        return null;
    }


    @Override
    public IParametersContentAccessor getParameters() {
        return new IParametersContentAccessor() {
            @Override
            public Object getData() {
                return null;
            }

            @Override
            public Object getParam(String name) {
                return null;
            }
        };
    }

    @Override
    public List<String> getTags() {
        // Requires module to be set; getUid below returns null instead.
        return module.getTags();
    }

    @Override
    public String getUid() {
        if(module!=null){
            return module.getUid();
        }
        return null;
    }

    @Override
    public Object getData() {
        return module;
    }


    public void setModule(ModuleVo module) {
        this.module = module;
    }

}
