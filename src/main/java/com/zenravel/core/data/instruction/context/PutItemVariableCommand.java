/*
 * Adds an item to a context variable. execute delegates to putItemInContext, which resolves the
 * variable definition by path through the context proxy, binds the script context to the context
 * content accessor and calls putItem with the value parameters. A true return is reported as
 * error_state STATE_OK. A false return or a MobyKException gives STATE_KO with error_code 600 and
 * an error_message. Each path ends with finished.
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

public class PutItemVariableCommand extends SimpleCommand {

    private static final String TAG = "PutItemVariableCommand";

    @Override
    public void execute(IMobyContext activity, Object params) {
        super.execute(activity, params);
        putItemInContext(activity, params);
    }
    /**
     * Protected and separate from execute, so a subclass can override or call the insertion
     * without going through the superclass execute step.
     */
    protected void putItemInContext(IMobyContext activity, Object params) {
        try {
            ContextInstructionParamsVo paramsVo = (ContextInstructionParamsVo) params;
            ContextProxy mContextProxy = (ContextProxy) CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.plugin.context.ContextProxy");
            VariableDefinitionVo mVariable = mContextProxy.getVariableDefinitionByPath(((ContextInstructionParamsVo) paramsVo).getDefinition().getVariablePath());
            IContextContentAccessor contextAccessor = activity.getNotNullContentAccessor().getContextContentAccessor();
            contextAccessor.setScriptContainer(paramsVo.getScriptContext());

            // A false return from putItem means the item was not inserted; that case is logged
            // with the value and the variable path before failing.
            if(contextAccessor.putItem(paramsVo.getValueParams(), mVariable)){
                commandsucceeded(activity, params);
            } else {
                Log.e(TAG, "PutItemVariableCommand : Unable to insert "+paramsVo.getValueParams()+" in "+paramsVo.getDefinition().getVariablePath());
                commandFailed(activity, 600,"Failed to put item in context.");
            }

        } catch (MobyKException e) {
            Log.e(TAG, e.getMessage(), e);
            // The exception message becomes error_message; the error code stays 600, the same as
            // in the false-return path.
            commandFailed(activity, 600, e.getMessage());
        }
    }

    protected void commandsucceeded(IMobyContext activity, Object params) {
        setData(new HashMap<String, Object>());
        ((Map<String, Object>) getData()).put("error_state", ContextProxy.STATE_OK);
        finished();
    }

    /**
     * Unlike the success map, the failure map carries error_code and error_message beside
     * error_state.
     */
    protected void commandFailed(IMobyContext activity, int errorCode, String errorMessage) {
        setData(new HashMap<String, Object>());
        ((Map<String, Object>) getData()).put("error_state", ContextProxy.STATE_KO);
        ((Map<String, Object>) getData()).put("error_code",  errorCode);
        ((Map<String, Object>) getData()).put("error_message",  errorMessage);
        finished();
    }


}
