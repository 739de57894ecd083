/*
 * Routes variable reads, writes and clears to value objects that a plugin supplies for its
 * manual-scope variables. The constructor builds the key-to-object map once. Every later call
 * looks up the variable's full key in that map, and does nothing, returns null or returns false
 * when no object was registered for it.
 */
package com.zenravel.plugin.context;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.IResolverClass;
import com.zenravel.client.android.mobyk.plugin.Plugin;
import com.zenravel.client.android.mobyk.utils.ObjectConverterUtils;
import com.zenravel.plugin.context.model.ObjectTypeEnum;
import com.zenravel.plugin.context.model.ScopeTypeEnum;
import com.zenravel.plugin.context.model.VariableDefinitionVo;
import com.zenravel.plugin.context.value.IValueContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * MacroContext
 */
public class MacroContext implements IContextContainer {

    /**
     * Keyed by the full variable key, not by the relative key used to find the object.
     */
    private Map<String, IValueContext> mContainers = new HashMap<>();

    /**
     * Constructor
     *
     * @param iMobyPlugin         the plugin
     * @param context             IResolverClass
     * @param variableDefinitions list of Variables
     */
    public MacroContext(Plugin iMobyPlugin, IResolverClass context, List<VariableDefinitionVo> variableDefinitions) {
        // Detect manual variables to be able to manage them by macro
        for (VariableDefinitionVo variableDefinitionVo : variableDefinitions) {
            if (variableDefinitionVo.getScopeType() == ScopeTypeEnum.MANUAL) {
                // The object is looked up under the plugin id with a path built from the relative
                // key; for example, relative key "cart" gives "contexts/cart". The cast assumes
                // that whatever is found implements IValueContext.
                IValueContext valueContext = (IValueContext) context.getCustomObject(iMobyPlugin.getId(), "contexts/" + variableDefinitionVo.getRelativeKey());
                if (valueContext != null) {
                    mContainers.put(variableDefinitionVo.getKey(), valueContext);
                }
            }
        }
    }

    /**
     * Retrieve specific container from key
     *
     * @param key the key definition
     * @return container
     */
    public IValueContext getValueContext(String key) {
        return mContainers.get(key);
    }

    @Override
    public Object getValueInVariable(IMobyContext context, VariableDefinitionVo vo) {
        return mContainers.get(vo.getKey()) != null ? Objects.requireNonNull(mContainers.get(vo.getKey())).get(context) : null;
    }

    @Override
    public boolean putValueInVariable(IMobyContext context, Object value, VariableDefinitionVo vo) {
        if (mContainers.get(vo.getKey()) != null) {
            Object actualValue = value;
            // Only single-valued boolean definitions are converted to a boolean before storing;
            // lists and other types are passed through unchanged.
            if (!vo.getDefinition().isMultiple()) {
                if (vo.getDefinition().getType() == ObjectTypeEnum.BOOLEAN) {
                    actualValue = ObjectConverterUtils.castToBooleanValue(value);
                }
            }
            // Returns the value object's own result from set, so true only means that it accepted
            // the value.
            return mContainers.get(vo.getKey()).set(context, actualValue);

        }
        return false;
    }

    @Override
    public void clearValueInVariable(IMobyContext context, VariableDefinitionVo vo) {
        if (mContainers.get(vo.getKey()) != null) {
            mContainers.get(vo.getKey()).clear(context);
        }
    }

    @Override
    public void clearAll(IMobyContext context) {
        for (IValueContext container : mContainers.values()) {
            container.clear(context);
        }
    }
}
