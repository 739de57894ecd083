/*
 * Updates an item already stored in a context variable rather than replacing it outright. The
 * variable definition is found by the instruction's path through the ContextProxy, and the current
 * value is read through the context content accessor. The JsonEntityBuilder carried in the params
 * then applies its changes to the old item's JSON. The result replaces the params' value, and the
 * params go on to the inherited execute. A MobyKException is logged and reported through
 * commandFailed with code 600.
 */
package com.zenravel.core.data.instruction.context;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.facade.accessor.EntityContentAccessorFacade;
import com.zenravel.client.android.mobyk.object.action.instruction.context.ContextInstructionParamsVo;
import com.zenravel.client.android.mobyk.object.entity.MobytVo;
import com.zenravel.client.android.mobyk.services.mobyts.JsonEntityBuilder;
import com.zenravel.plugin.context.ContextProxy;
import com.zenravel.plugin.context.accessor.IContextContentAccessor;
import com.zenravel.plugin.context.model.VariableDefinitionVo;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import org.json.JSONObject;

/**
 * <b>UpdateItemVariableCommand est la commande de mise à jour d'un item du MobyContext</b>
 * <p/>
 * <br>
 */
public class UpdateItemVariableCommand extends PutSingleVariableCommand {

    private static final String TAG = "UpdateItemVariable";

    @Override
    public void execute(IMobyContext context, Object params) {
        try {
            // we get the params of the instruction
            ContextInstructionParamsVo contextInstructionParamsVo = (ContextInstructionParamsVo) params;

            // The proxy is looked up by its fully qualified class name, and the registered object
            // must be a ContextProxy for the cast to hold.
            ContextProxy contextProxy = (ContextProxy) CustomContextApiFacade.getInstance().retrieveProxy(
                    "com.zenravel.plugin.context.ContextProxy");
            VariableDefinitionVo variableDefinitionVo = contextProxy.getVariableDefinitionByPath(
                    contextInstructionParamsVo.getDefinition().getVariablePath());

            // we get the value from the context
            IContextContentAccessor contextContentAccessor = context.getNotNullContentAccessor()
                    .getContextContentAccessor();
            // The script container is set before the read so that getValueInVariable runs with
            // this instruction's script context.
            contextContentAccessor.setScriptContainer(contextInstructionParamsVo.getScriptContext());
            Object oValue = contextContentAccessor
                    .getValueInVariable(variableDefinitionVo);
            // Only an EntityContentAccessorFacade counts as an existing item; any other value,
            // including null, leads to a null value being put.
            if (oValue != null && oValue instanceof EntityContentAccessorFacade) {
                MobytVo oldItem = ((MobytVo) ((EntityContentAccessorFacade) oValue).getData());

                // we get the new item from the current taken action
                JSONObject oNewValue = ((JsonEntityBuilder) contextInstructionParamsVo.getValueParams())
                        .updateJson(oldItem.getJSON());
                // The same params object is reused, so super.execute receives the merged MobytVo
                // in place of the builder.
                contextInstructionParamsVo.setValueParams(new MobytVo(oNewValue));
            } else {
                contextInstructionParamsVo.setValueParams(null);
            }
            super.execute(context, contextInstructionParamsVo);
        } catch (MobyKException e) {
            Log.e(TAG, e.getMessage(), e);
            commandFailed(context, 600, e.getMessage());
        }
    }
}
