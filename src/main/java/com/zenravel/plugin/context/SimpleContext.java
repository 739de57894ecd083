/*
 * Keeps variables of one scope in memory, keyed by full variable key. Reads, writes and single
 * clears act only on definitions whose scope equals the scope given at construction. A copy made
 * by clone gets its own map.
 */
package com.zenravel.plugin.context;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.plugin.context.model.ScopeTypeEnum;
import com.zenravel.plugin.context.model.VariableDefinitionVo;
import com.zenravel.plugin.context.utils.ContextHelper;

import java.util.HashMap;
import java.util.Map;

public class SimpleContext implements IContextContainer, Cloneable {

    private static final String TAG = "SimpleContext";

    protected ScopeTypeEnum scopeType;
    protected Map<String, Object> variables = new HashMap<>();

    public SimpleContext(
            ScopeTypeEnum scopeType) {
        this.scopeType = scopeType;
    }

    @Override
    public Object getValueInVariable(IMobyContext context, VariableDefinitionVo vo) {
        if (vo != null) {
            if (vo.getScopeType() == scopeType) {
                return variables.get(vo.getKey());
            }
        }
        return null;
    }

    @Override
    public boolean putValueInVariable(IMobyContext context, Object value, VariableDefinitionVo vo) {
        // As in the persistent container, true means the value passed the definition check; a
        // value for another scope is accepted but not stored.
        if (ContextHelper.verifyDefinition(vo.getDefinition(), value)) {
            if (vo.getScopeType() == scopeType) {
                variables.put(vo.getKey(), value);
            }
            return true;
        }
        return false;
    }

    @Override
    public void clearValueInVariable(IMobyContext context, VariableDefinitionVo vo) {
        if (vo.getScopeType() == scopeType) {
            variables.remove(vo.getKey());
        }
    }

    @Override
    public void clearAll(IMobyContext context) {
        // Empties the whole map whatever the scope of the definitions involved.
        variables.clear();
    }

    @Override
    public Object clone() {
        SimpleContext clone = null;
        try {
            clone = (SimpleContext) super.clone();
        } catch (CloneNotSupportedException e) {
            Log.e(TAG, "[clone] Failed to clone", e);
        }

        if (clone != null) {
            // super.clone copies only the map reference, so a new map is made here; the stored
            // values themselves stay shared between the copies.
            clone.variables = new HashMap<>(variables);
        }
        return clone;
    }
}
