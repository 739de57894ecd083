/*
 * Stores variables declared with persistent scope through ContextHelper, using an Android context
 * that is held weakly so this container does not keep it alive. Variables of other scopes are
 * ignored by reads and clears.
 */
package com.zenravel.plugin.context;

import android.content.Context;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.plugin.context.model.ScopeTypeEnum;
import com.zenravel.plugin.context.model.VariableDefinitionVo;
import com.zenravel.plugin.context.utils.ContextHelper;

import java.lang.ref.WeakReference;

public class PersistentContext implements IContextContainer {

    /**
     * Weak referenced application context
     */
    private WeakReference<Context> contextRef;

    /**
     * Construct persistent context
     *
     * @param context the Android context
     */
    public PersistentContext(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Returns null once the Android context has been collected, and that null is passed on to
     * ContextHelper.
     */
    public Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }

    @Override
    public Object getValueInVariable(IMobyContext context, VariableDefinitionVo vo) {
        if (vo != null) {
            if (vo.getScopeType() == ScopeTypeEnum.PERSISTENT) {
                return ContextHelper.loadPersistentVariable(getContext(), vo);
            }
        }
        return null;
    }

    @Override
    public boolean putValueInVariable(IMobyContext context, Object value, VariableDefinitionVo vo) {
        // A value that passes the definition check returns true even when the scope is not
        // persistent and nothing is saved, so true means valid, not stored.
        if (ContextHelper.verifyDefinition(vo.getDefinition(), value)) {
            if (vo.getScopeType() == ScopeTypeEnum.PERSISTENT) {
                ContextHelper.savePersistentVariable(getContext(), vo, value);
            }
            return true;
        }
        return false;
    }

    @Override
    public void clearValueInVariable(IMobyContext context, VariableDefinitionVo vo) {
        if (vo.getScopeType() == ScopeTypeEnum.PERSISTENT) {
            ContextHelper.removePersistentVariable(getContext(), vo);
        }
    }

    /**
     * Persistent values are not removed here; only clearValueInVariable removes them.
     */
    @Override
    public void clearAll(IMobyContext context) {
        //Nothing to do
    }
}
