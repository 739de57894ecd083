/*
 * Stores a value in a context variable after reshaping it to fit the variable definition. A
 * non-empty HashMap bound for a single ENTITY variable is reduced to one entity. A MobytListVo
 * bound for a multiple variable becomes a map keyed by each entity's entity-key alias. A null
 * value clears the variable; any other value is written with putValueInVariable. Results are maps
 * with error_state, plus error_code 600 and error_message on failure, and every path calls
 * finished.
 */
package com.zenravel.core.data.instruction.context;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.action.instruction.context.ContextInstructionParamsVo;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.MobytListVo;
import com.zenravel.client.android.mobyk.object.proxy.ResponseVo;
import com.zenravel.plugin.context.ContextProxy;
import com.zenravel.plugin.context.accessor.IContextContentAccessor;
import com.zenravel.plugin.context.model.ObjectTypeEnum;
import com.zenravel.plugin.context.model.VariableDefinitionVo;
import com.zenravel.plugin.proxy.CustomContextApiFacade;
import com.zenravel.plugin.proxy.SimpleCommand;

import java.util.HashMap;
import java.util.Map;

public class PutSingleVariableCommand extends SimpleCommand {

    private static final String TAG = "PutSingleVarCommand";


    @Override
    public void execute(IMobyContext activity, Object params) {
        super.execute(activity, params);
        putInContext(activity, params);
    }

    protected void putInContext(IMobyContext activity, Object params) {
        try {
            ContextInstructionParamsVo paramsVo = (ContextInstructionParamsVo) params;
            ContextProxy mContextProxy = (ContextProxy) CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.plugin.context.ContextProxy");
            VariableDefinitionVo mVariable = mContextProxy.getVariableDefinitionByPath(paramsVo.getDefinition().getVariablePath());
            IContextContentAccessor contextAccessor = activity.getNotNullContentAccessor().getContextContentAccessor();
            contextAccessor.setScriptContainer(paramsVo.getScriptContext());
            // Only a non-empty HashMap takes this branch; an empty map passes on unchanged.
            if(paramsVo.getValueParams()!=null && HashMap.class.isAssignableFrom(paramsVo.getValueParams().getClass()) && ((HashMap<String, IEntity>)paramsVo.getValueParams()).size()>0 ){
               if(!mVariable.getDefinition().isMultiple() && mVariable.getDefinition().getType()== ObjectTypeEnum.ENTITY) {
                   // Keeps the value of the first entry in HashMap iteration order, which is not
                   // insertion order, so with several entries the caller does not control which
                   // entity survives.
                   paramsVo.setValueParams(((HashMap<String, IEntity>)paramsVo.getValueParams()).entrySet().iterator().next().getValue());
               }
            }
            // Runs after the map reduction, and it also requires the variable to be multiple; a
            // list sent to a single variable is stored as is.
            if(paramsVo.getValueParams()!=null && MobytListVo.class.isAssignableFrom(paramsVo.getValueParams().getClass()) && mVariable.getDefinition().isMultiple()) {
                Map<String, IEntity> mapEntity = new HashMap<String, IEntity>();
               for(IEntity entityItem: ((MobytListVo) paramsVo.getValueParams()).getMobytList()){
                   // Entities that share a key value overwrite each other, and the later one in
                   // the list wins; two entities keyed "42" leave a single entry.
                   mapEntity.put(entityItem.getStringContentByAlias(mVariable.getDefinition().getEntityKey()), entityItem);
               }
                paramsVo.setValueParams(mapEntity);
            }
            // A null value clears the variable instead of storing anything, and it still reports
            // STATE_OK.
            if(paramsVo.getValueParams()==null){
                contextAccessor.clearValueInVariable(mVariable);
                commandsucceeded(activity, params);
            } else if(contextAccessor.putValueInVariable(paramsVo.getValueParams(), mVariable)){
                commandsucceeded(activity, params);
            } else {
                Log.e(TAG, "Unable to insert "+paramsVo.getValueParams()+" in "+paramsVo.getDefinition().getVariablePath());
                commandFailed(activity, 600,"Unkow Error");

            }


        } catch (MobyKException e) {
            Log.e(TAG, e.getMessage(), e);
            commandFailed(activity, 600,e.getMessage());
        }
    }

    protected void commandsucceeded(IMobyContext activity, Object params) {
        Map<String, Object> result = new HashMap<String, Object>();
            result.put("error_state", ContextProxy.STATE_OK);
        setData(result);
        finished();
    }

    protected void commandFailed(IMobyContext activity, int errorCode, String errorMessage) {
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("error_state", ResponseVo.STATE_KO);
        result.put("error_code", errorCode);
        result.put("error_message", errorMessage);
        setData(result);
        finished();
    }
}
