/*
 * Exposes one on-screen element to plugin code: its value and label through the element's content
 * types, its identity and type from its ElementVo, its tags, its visibility and its bounds. The
 * element is treated as an Android View for bounds and visibility. When it is a child module view,
 * its module parameters are offered through an anonymous parameters accessor.
 */
package com.zenravel.client.android.mobyk.facade.accessor;

import android.view.View;

import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.client.android.mobyk.view.element.ChildViewInterface;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.plugin.context.accessor.IElementContentAccessor;
import com.zenravel.plugin.context.accessor.IParametersContentAccessor;
import com.zenravel.plugin.context.accessor.IRectContentAccessor;
import com.zenravel.plugin.context.model.ObjectDefinitionVo;

import java.util.List;

public class ElementAccessorFacade implements IElementContentAccessor {
    /**
     * Wrapped element; the View casts below assume it is also an Android View.
     */
    protected ElementViewInterface elt;

    public ElementAccessorFacade(ElementViewInterface element) {
        this.elt = element;
    }

    @Override
    public Object getValue() {
        return elt.getContent(ElementContentTypeEnum.VALUE);
    }

    @Override
    public Object getLabel() {
        return elt.getContent(ElementContentTypeEnum.LABEL);
    }

    @Override
    public String getUid() {
        return elt.getElementVo().getUid();
    }

    @Override
    public Integer getType() {
        // Returns the numeric value of the element type enum, not the enum itself.
        return elt.getElementVo().getType().getValue();
    }

    @Override
    public IRectContentAccessor getRect() {
        return new RectViewAccessorFacade((View)elt);
    }

    @Override
    public List<String> getTags() {
        return elt.getTags();
    }

    @Override
    public boolean isVisible() {
        // INVISIBLE and GONE both count as not visible.
        return ((View)elt).getVisibility() == View.VISIBLE;
    }

    @Override
    public IParametersContentAccessor getParams() {
        // Only child module views have parameters; other elements return null.
        if (elt instanceof ChildViewInterface) {
            return new IParametersContentAccessor() {
                @Override
                public Object getParam(String paramName) {
                    // Looks up the declared parameter on the module; its type definition drives
                    // how the controller's incoming value is turned into an accessor. Unknown
                    // names or untyped parameters give null.
                    ModuleVo.Parameter outParam = ((ChildViewInterface) elt).getController().getModule().getParameters(paramName);
                    if(outParam != null)
                    {
                        ObjectDefinitionVo definition = outParam.getType();
                        if(definition != null)
                            return FacadeAccessorUtils.convertToAccessor(definition, ((ChildViewInterface) elt).getController().getInParameter(paramName));
                    }
                    return null;
                }

                @Override
                public Object getData() {
                    return null;
                }
            };
        } else {
            return null;
        }
    }

    @Override
    public Object getData() {
        // Returns the wrapped element itself, so callers can reach the view directly.
        return elt;
    }
}
