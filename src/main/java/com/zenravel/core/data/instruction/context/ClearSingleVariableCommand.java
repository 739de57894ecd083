/*
 * Empties a whole context variable rather than a single item. execute resolves the variable
 * definition by its path through the context proxy, binds the instruction's script context to the
 * context content accessor and calls clearValueInVariable. The private helpers build a result map
 * that holds only error_state, set it as command data and then call finished. A MobyKException
 * during the lookup or the clearing is logged and reported as STATE_KO.
 */
package com.zenravel.core.data.instruction.context;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.action.instruction.context.ContextInstructionParamsVo;
import com.zenravel.plugin.context.ContextProxy;
import com.zenravel.plugin.context.accessor.IContextContentAccessor;
import com.zenravel.plugin.context.model.VariableDefinitionVo;
import com.zenravel.plugin.proxy.CustomContextApiFacade;
import com.zenravel.plugin.proxy.SimpleCommand;

import java.util.HashMap;
import java.util.Map;

public class ClearSingleVariableCommand extends SimpleCommand {

    private static final String TAG = "PutSingleVarCommand";


    @Override
    public void execute(IMobyContext activity, Object params) {
        super.execute(activity, params);
        try {
            ContextInstructionParamsVo paramsVo = (ContextInstructionParamsVo) params;
            ContextProxy mContextProxy = (ContextProxy) CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.plugin.context.ContextProxy");
            VariableDefinitionVo mVariable = mContextProxy.getVariableDefinitionByPath(paramsVo.getDefinition().getVariablePath());
            IContextContentAccessor contextAccessor = activity.getNotNullContentAccessor().getContextContentAccessor();
            // The script container must be bound before clearValueInVariable, because the accessor
            // resolves the variable through it.
            contextAccessor.setScriptContainer(paramsVo.getScriptContext());

            contextAccessor.clearValueInVariable(mVariable);

            commandsucceeded();
        } catch (MobyKException e) {
            Log.e(TAG, e.getMessage(), e);
            commandFailed();
        }
    }

    private void commandsucceeded() {
        // The map is filled before setData, so the command data never exists without an
        // error_state.
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("error_state", ContextProxy.STATE_OK);
        setData(result);
        finished();
    }
    private void commandFailed() {
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("error_state", ContextProxy.STATE_KO);
        setData(result);
        finished();
    }
}
