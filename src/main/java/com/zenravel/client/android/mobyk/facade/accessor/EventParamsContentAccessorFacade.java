/*
 * Gives event handlers in plugin code access to an event's parameter map, which is set through
 * setParams. Generic lookups wrap entities and unwrap error codes. Fixed keys yield the current
 * body as a controller-backed module facade, the previous body as a ModuleVo facade and the
 * current element as an element facade.
 */
package com.zenravel.client.android.mobyk.facade.accessor;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.client.android.mobyk.object.proxy.ErrorCode;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.plugin.context.accessor.IEventParamsContentAccessor;
import com.zenravel.plugin.context.accessor.IModuleContentAccessor;

import java.util.Map;

public class EventParamsContentAccessorFacade implements IEventParamsContentAccessor {
    Map<String, Object> params;

    public EventParamsContentAccessorFacade() {

    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    @Override
    public Object getParam(String name) {
        if (params != null) {
            Object value = params.get(name);
            // Entities are wrapped in an accessor and ErrorCode objects are reduced to their code;
            // anything else is returned as stored.
            if (value instanceof IEntity) {
                value = new EntityContentAccessorFacade((IEntity) value);
            }
            if (value instanceof ErrorCode) {
                value = ((ErrorCode) value).getErrorCode();
            }
            return value;
        }
        return null;
    }

    @Override
    public IModuleContentAccessor getCurrentBody() {
        // Unlike getParam this does not check for a null map, so setParams must have run before
        // this method and the two getters below are called.
        if (params.get("current_body") != null) {
            ModuleAccessorFacade facade = new ModuleAccessorFacade();
            facade.setModule((MobyController) params.get("current_body"));
            // setModule must come first, because the element container is read from the controller
            // just stored.
            facade.setContainer(facade.getModule().getElementContainer());
            return facade;
        }
        return null;
    }

    @Override
    public IModuleContentAccessor getPreviousBody() {
        if (params.get("previous_body") != null) {
            ModuleVoAccessorFacade facade2 = new ModuleVoAccessorFacade();
            // The previous body is held only as its ModuleVo, so it is wrapped in
            // ModuleVoAccessorFacade rather than the controller-based facade.
            facade2.setModule((ModuleVo) params.get("previous_body"));
            return facade2;
        }
        return null;
    }

    @Override
    public Object getCurrentElement() {
        if (params.get("current_element") != null) {
            return new ElementAccessorFacade((ElementViewInterface) params.get("current_element"));
        }
        return null;
    }

    @Override
    public Object getData() {
        return null;
    }
}
