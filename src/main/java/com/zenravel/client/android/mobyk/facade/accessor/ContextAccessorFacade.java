/*
 * Lets plugin code read and write named context variables without knowing where each one lives. A
 * variable definition, found by path or name through the ContextProxy, carries a scope type.
 * getContextContainer maps that scope to a concrete container: application, persistent, cell,
 * module, the plugin's manual context or the script container. Reads, writes and clears are then
 * delegated to that container with the current context. Entity values that are read are wrapped in
 * accessor facades, so plugins see entities only through those interfaces.
 */
package com.zenravel.client.android.mobyk.facade.accessor;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.plugin.context.ContextProxy;
import com.zenravel.plugin.context.IContextContainer;
import com.zenravel.plugin.context.PersistentContext;
import com.zenravel.plugin.context.accessor.IContextContentAccessor;
import com.zenravel.plugin.context.model.ObjectTypeEnum;
import com.zenravel.plugin.context.model.VariableDefinitionVo;
import com.zenravel.plugin.context.utils.ContextHelper;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ContextAccessorFacade implements IContextContentAccessor {

    /**
     * Weak reference to the hosting context; it can yield null once that context is collected.
     */
    private WeakReference<IMobyContext> mobyKContextWeakReference;
    /**
     * Container used for the SCRIPT scope; it can be replaced later through setScriptContainer.
     */
    private IContextContainer scriptContainer;

    public ContextAccessorFacade(IMobyContext pluginContext, IContextContainer contextContainer) {
        mobyKContextWeakReference = new WeakReference<>(pluginContext);
        this.scriptContainer = contextContainer;
    }

    protected ContextProxy getProxy() {
        // Fetched by class name from the shared CustomContextApiFacade registry on each call; the
        // cast assumes the registered object is a ContextProxy.
        return (ContextProxy) CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.plugin.context.ContextProxy");
    }

    protected IMobyContext getContext() {
        if (mobyKContextWeakReference != null) {
            return mobyKContextWeakReference.get();
        } else {
            return null;
        }
    }

    @Override
    public VariableDefinitionVo getVariableDefinitionByPath(String vPath) {
        return getProxy().getVariableDefinitionByPath(vPath);
    }

    @Override
    public VariableDefinitionVo getVariableDefinitionByName(String vName) {
        return getProxy().getVariableDefinitionByName(vName);
    }

    private IContextContainer getContextContainer(IMobyContext iMobyContext, VariableDefinitionVo variableDefinition) {
        // APPLICATION and PERSISTENT need a registered proxy, CELL and MODULE need the context to
        // be an IMobyActivity, MANUAL takes the plugin context of the passed context, and SCRIPT
        // takes the stored script container. Any scope whose condition fails falls through to
        // return null.
        switch (variableDefinition.getScopeType()) {
            case APPLICATION:
                if (getProxy() != null) {
                    return getProxy().getApplicationContext();
                }
                break;
            case PERSISTENT:
                if (getProxy() != null) {
                    // Persistent storage is built anew on each call from the Android Context of
                    // the hosting context.
                    return new PersistentContext(getContext().getContext());
                }
                break;
            case CELL:
                if (getContext() instanceof IMobyActivity) {
                    return ((IMobyActivity) getContext()).getActualCellContext();
                }
                break;
            case MODULE:
                if (getContext() instanceof IMobyActivity) {
                    return ((IMobyActivity) getContext()).getBodyContext();
                }
                break;
            case MANUAL:
                // Uses the context passed in rather than the weak reference; callers in this class
                // pass getContext().
                return iMobyContext.getPluginContext();
            case SCRIPT:
                return scriptContainer;
        }
        return null;
    }

    /**
     * Indexes entities by the string value of the definition's entity key alias. Non-entity items
     * and entities without that field are skipped. On duplicate keys the later entity replaces the
     * earlier: A(key "7") then B(key "7") leaves only B under "7".
     */
    private Map<String, IEntity> convertToMap(VariableDefinitionVo variableDefinition, List value) {
        Map<String, IEntity> resultMap = new HashMap<String, IEntity>();
        for (Object item : value) {
            if (item instanceof IEntity) {
                IEntity entity = (IEntity) item;
                if (entity.getContentByAlias(variableDefinition.getDefinition().getEntityKey()) != null) {
                    resultMap.put(entity.getStringContentByAlias(variableDefinition.getDefinition().getEntityKey()), (IEntity) item);
                }
            }
        }
        return resultMap;
    }

    @Override
    public Object getValueInVariable(VariableDefinitionVo variableDefinition) {
        if (variableDefinition != null) {
            IContextContainer contextContainer = getContextContainer(getContext(), variableDefinition);
            if (contextContainer != null) {
                IMobyContext localContext = getContext();
                Object value = contextContainer.getValueInVariable(localContext, variableDefinition);

                // Only entity values are wrapped; other types and null come back exactly as the
                // container returned them.
                if (variableDefinition.getDefinition().getType() == ObjectTypeEnum.ENTITY) {
                    if (value != null) {
                        if (variableDefinition.getDefinition().isMultiple()) {
                            if (variableDefinition.getDefinition().getEntityKey() != null) {
                                // Multiple entities with a key become a keyed map facade,
                                // converting a stored List via convertToMap or casting a stored
                                // Map; without a key they become a list facade.
                                Map<String, IEntity> resultMapEntities = value instanceof List ? convertToMap(variableDefinition, (List) value) : (Map<String, IEntity>) value;
                                return new MapEntitiesContentAccessorFacade(resultMapEntities);
                            } else {
                                return new ListEntitiesContextAccessorFacade((List<IEntity>) value);
                            }
                        } else {
                            // A single entity is wrapped in its own accessor facade.
                            value = new EntityContentAccessorFacade((IEntity) value);
                        }
                    }
                }
                return value;
            }
        }
        return null;
    }

    @Override
    public boolean putValueInVariable(Object value, VariableDefinitionVo variableDefinition) {
        if (variableDefinition != null) {
            IContextContainer contextContainer = getContextContainer(getContext(), variableDefinition);
            if (contextContainer != null) {
                // Returns the container's result; false when the definition is null or no
                // container matches its scope.
                return contextContainer.putValueInVariable(getContext(), value, variableDefinition);
            }
        }
        return false;
    }

    @Override
    public void clearValueInVariable(VariableDefinitionVo variableDefinition) {
        if (variableDefinition != null) {
            IContextContainer contextContainer = getContextContainer(getContext(), variableDefinition);
            if (contextContainer != null) {
                contextContainer.clearValueInVariable(getContext(), variableDefinition);
            }
        }
    }

    @Override
    public boolean putValueByName(String value, String name) {
        // Name lookup may return null, which putValueInVariable turns into false.
        return putValueInVariable(value, getVariableDefinitionByName(name));
    }

    @Override
    public boolean putValueByPath(Object objectContent, String path) {
        VariableDefinitionVo variableDefinition = getVariableDefinitionByPath(path);
        if (variableDefinition != null) {
            IContextContainer contextContainer = getContextContainer(getContext(), variableDefinition);
            if (contextContainer != null) {
                return contextContainer.putValueInVariable(getContext(), objectContent, variableDefinition);
            }
        }
        return false;
    }

    @Override
    public boolean putItem(Object itemContent, VariableDefinitionVo variableDefinition) {
        // requireNonNull throws NullPointerException when no container matches the scope, rather
        // than returning quietly as the put and clear methods do.
        return ContextHelper.putItem(getContext(), itemContent, Objects.requireNonNull(getContextContainer(getContext(), variableDefinition)), variableDefinition);
    }

    @Override
    public void clearItem(Object itemId, VariableDefinitionVo variableDefinition) {
        // Same container requirement as putItem: an unresolved scope raises NullPointerException.
        ContextHelper.clearItem(getContext(), itemId, Objects.requireNonNull(getContextContainer(getContext(), variableDefinition)), variableDefinition);
    }

    @Override
    public void setScriptContainer(IContextContainer scriptContainer) {
        // Takes effect on the next SCRIPT-scope lookup.
        this.scriptContainer = scriptContainer;
    }

    @Override
    public Object getData() {
        return null;
    }
}
