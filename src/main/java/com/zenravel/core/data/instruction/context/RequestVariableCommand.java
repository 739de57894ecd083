/*
 * Either fills a context variable from a server load or sends an entity held in a variable as a
 * collected form, depending on the method of the RequestOperationVo. For "get", sendRequest runs a
 * LOAD_MOBYT command from CommandFactory. That command's listener hands the response to
 * receiveResult, which writes the returned entities into the variable and then reports. For any
 * other method, sendRequest takes an entity out of the variable and passes it to
 * CollectFormManager, whose callbacks report the uid or the error. mVariable carries the
 * definition from sendRequest to the asynchronous callbacks, and finished clears it.
 */
package com.zenravel.core.data.instruction.context;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.enums.CommandEnum;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.factory.CommandFactory;
import com.zenravel.client.android.mobyk.object.action.instruction.context.ContextInstructionParamsVo;
import com.zenravel.client.android.mobyk.object.action.instruction.context.RequestOperationVo;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.MobytListVo;
import com.zenravel.client.android.mobyk.object.entity.MobytVo;
import com.zenravel.client.android.mobyk.object.entity.request.RequestParamsVo;
import com.zenravel.client.android.mobyk.object.proxy.ResponseVo;
import com.zenravel.client.android.mobyk.services.collect.CollectFormManager;
import com.zenravel.plugin.context.ContextProxy;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.context.accessor.IContextContentAccessor;
import com.zenravel.plugin.context.accessor.IEntityContentAccessor;
import com.zenravel.plugin.context.model.VariableDefinitionVo;
import com.zenravel.plugin.proxy.Command;
import com.zenravel.plugin.proxy.CommandListener;
import com.zenravel.plugin.proxy.CustomContextApiFacade;
import com.zenravel.plugin.proxy.SimpleCommand;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestVariableCommand extends SimpleCommand {

    private static final String TAG = "RequestVariableCommand";
    /**
     * Holds the load command started for "get"; its listener routes the result into receiveResult.
     */
    SimpleCommand entitiesCommand;
    /**
     * Holds the collector for the non-get path while it waits to call its callbacks.
     */
    CollectFormManager entityCollect;
    /**
     * Set in sendRequest and read in receiveResult when the load returns; finished resets it to
     * null, so receiveResult has to run before finished.
     */
    VariableDefinitionVo mVariable;
    @Override
    public void execute(IMobyContext activity, Object params) {
        super.execute(activity, params);

        final ContextInstructionParamsVo paramsVo = (ContextInstructionParamsVo) params;

        sendRequest(activity, paramsVo);
    }


    protected void sendRequest(final IMobyContext activity, final ContextInstructionParamsVo paramsVo) {
        final RequestOperationVo mRequestOperation = (RequestOperationVo)paramsVo.getDefinition().getOperation();
        ContextProxy mContextProxy = (ContextProxy) CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.plugin.context.ContextProxy");
        mVariable = mContextProxy.getVariableDefinitionByPath(paramsVo.getDefinition().getVariablePath());
        // The comparison is exact and case-sensitive: only "get" loads, and any other string takes
        // the collect branch.
        if (mRequestOperation.getMethod().equals("get")) {
            entitiesCommand = CommandFactory.getCommand(CommandEnum.LOAD_MOBYT, paramsVo.getDefinition().getCustomClass());
            // Only commandFinished reacts; the start and cancel notifications do nothing, so a
            // cancelled load never reaches receiveResult or finished here.
            entitiesCommand.setCommandListener(new CommandListener() {
                @Override
                public void commandStarted(Command command) {

                }

                @Override
                public void commandFinished(Command command, Object result) {
                    receiveResult(activity, paramsVo, result);
                }

                @Override
                public void commandWillCanceled(Command command) {

                }
            });

            RequestParamsVo requestParamsVo = new RequestParamsVo(activity.getApplicationId(), mRequestOperation.getRequest());
            requestParamsVo.setEventParams(paramsVo.getEventParams());
            requestParamsVo.setEntity(mVariable.getDefinition().getEntity());
            entitiesCommand.execute(activity, requestParamsVo);
        } else {
            IContextContentAccessor contextAccessor;

            MobytVo entity = null;

            try {

                contextAccessor = activity.getNotNullContentAccessor().getContextContentAccessor();
                contextAccessor.setScriptContainer(paramsVo.getScriptContext());
                // The stored value is checked for three shapes in order: a map for a multiple
                // variable, an entity content accessor wrapping the entity, or a MobytVo itself.
                Object data = contextAccessor.getValueInVariable(mVariable);

                if (data != null) {
                    if (mVariable.getDefinition().isMultiple() && Map.class.isAssignableFrom(data.getClass())) {
                        // Multiple variable: use the first stored entity
                        Collection<Object> collectNotNull = ((Map) data).values();
                            // Only the first element of values() is examined; if it is not a
                            // MobytVo, the entity stays null even when later values are.
                            if (collectNotNull.size() > 0 && MobytVo.class.isAssignableFrom(collectNotNull.toArray()[0].getClass())) {
                                entity = (MobytVo) collectNotNull.toArray()[0];
                            }
                    } else if (IEntityContentAccessor.class.isAssignableFrom(data.getClass())) {
                        entity = (MobytVo) ((IEntityContentAccessor) data).getData();
                    } else if (MobytVo.class.isAssignableFrom(data.getClass())) {
                        entity = (MobytVo) data;
                    }

                }
            } catch (MobyKException e) {
                // A read failure is only logged; entity stays null and the 801 failure below is
                // reported instead.
                Log.e(TAG, e.getMessage(), e);
            }
            if(entity != null) {
                entityCollect = new CollectFormManager(activity);
                // The user uid and session description come from the authentication service of the
                // MobyKActivity behind the context, so the context must be a MobyKActivity.
                entityCollect.collectEntity(entity,mRequestOperation.getRequest(), mVariable.getDefinition().getEntity(), ((MobyKActivity) activity.getContext()).getAuthenticateService().getUserUid(), ((MobyKActivity) activity.getContext()).getAuthenticateService().getUserSession().getUserSessionDescription(),new CollectFormManager.CollectListener() {
                    @Override
                    public void collectFormDidFinish(String uid) {
                        commandsucceeded(activity, paramsVo, new ResponseVo(uid));
                    }
                    @Override
                    public void collectFormDidFail(RequestException requestException) {
                        // Codes of 600 and above are labelled internal_error and lower codes
                        // http_error; for example, 404 gives http_error and 601 gives
                        // internal_error.
                        commandFailed(activity, paramsVo,new  ResponseVo(requestException.getCodeError() >= 600 ? "internal_error" : "http_error", requestException.getCodeError(), requestException.getMessage()));
                    }
                });
            } else {
                // When no entity is found in the variable, the command fails with internal_error
                // and code 801 without sending anything.
                commandFailed(activity, paramsVo,new  ResponseVo("internal_error", 801, null));

            }
        }
    }



    protected void receiveResult(IMobyContext activity, ContextInstructionParamsVo paramsVo, Object result) {
        RequestOperationVo mRequestOperation = (RequestOperationVo)paramsVo.getDefinition().getOperation();
        ResponseVo responseVo = (ResponseVo) result;
       try {
            if (responseVo.isOk()) {
                // The variable changes only for "get" with a non-null result, and that result is
                // cast to MobytListVo.
                if (mRequestOperation.getMethod().equals("get") && responseVo.getResult()!=null) {
                    List<IEntity> entityList = ((MobytListVo) responseVo.getResult()).getMobytList();
                    IContentAccessor contentAccessor = activity.getNotNullContentAccessor();
                    contentAccessor.setScriptContextContainer(paramsVo.getScriptContext());
                    if (mVariable.getDefinition().isMultiple()) {
                        Map<Object,Object> entityMap = new HashMap<Object,Object>();
                        if(entityList!=null) {
                        for (IEntity entity : entityList) {
                            // Entities whose key alias is null are skipped, and a later entity
                            // with the same key replaces an earlier one.
                            if ( entity.getStringContentByAlias(mVariable.getDefinition().getEntityKey()) !=null ) {
                               entityMap.put(entity.getStringContentByAlias(mVariable.getDefinition().getEntityKey()), entity);
                            }
                        }
                        }
                        // The branch is chosen by list size, not map size, so a list whose
                        // entities all lack keys still stores an empty map, while a null or empty
                        // list clears the variable.
                        if(entityList!=null && entityList.size()>0) {
                            contentAccessor.getContextContentAccessor().putValueInVariable(entityMap, mVariable);
                        } else {
                            contentAccessor.getContextContentAccessor().clearValueInVariable(mVariable);
                        }

                    } else {
                        IEntity entity = null;
                        if (entityList!=null && entityList.size()>0 ) {
                            // A single variable keeps only the first entity; a null or empty list
                            // clears it.
                            entity = entityList.get(0);
                        }
                      if(entity!=null) {
                          contentAccessor.getContextContentAccessor().putValueInVariable(entity, mVariable);
                      } else {
                          contentAccessor.getContextContentAccessor().clearValueInVariable(mVariable);
                      }
                    }

                }
                    // Reached for every ok response, including one with a null result, which
                    // leaves the variable unchanged.
                    commandsucceeded(activity, paramsVo,responseVo);
            } else {
                commandFailed(activity, paramsVo,responseVo);
            }
        } catch (MobyKException e) {
            Log.e(TAG, e.getMessage(), e);
            // A failure while writing the variable is logged and reported through commandFailed
            // with the same response.
            commandFailed(activity, paramsVo,responseVo);
        }
    }

    /**
     * Starts from the response description map; for "get" it adds total and entities from the
     * MobytListVo, and for other methods it adds entity_uid from the result.
     */
    protected void commandsucceeded(IMobyContext activity, ContextInstructionParamsVo paramsVo, ResponseVo responseVo) {
        RequestOperationVo mRequestOperation = (RequestOperationVo)paramsVo.getDefinition().getOperation();
        Map<String, Object> result = responseVo.getResponseDescription();
        if (mRequestOperation.getMethod().equals("get")) {
            if(responseVo.getResult() != null) {
                result.put("total", ((MobytListVo) responseVo.getResult()).getCountTotal());
                result.put("entities", responseVo.getResult());
            }
        }  else {
            if(responseVo.getResult() != null) {
                result.put("entity_uid", responseVo.getResult());
            }
        }
        setData(result);
        finished();
    }
    protected void commandFailed(IMobyContext activity, ContextInstructionParamsVo paramsVo, ResponseVo responseVo) {
        Map<String, Object> result = responseVo.getResponseDescription();
        setData(result);
        finished();
    }

    @Override
    public void finished() {
        // Cleared before the base finished, so a reused instance does not carry the previous
        // definition into a later request.
        mVariable = null;
        super.finished();
    }

}
