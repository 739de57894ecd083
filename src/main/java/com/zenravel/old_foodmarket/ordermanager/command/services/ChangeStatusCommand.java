/*
 * Context instruction that moves the order held in a context variable to its next status on the
 * server and stores the updated order in the instruction's target variable. The order is found by
 * the name in the "order_context_variable" setting, and the request goes through an OrderManager
 * built from the logged-in user's Drupal config. The outcome is reported asynchronously from the
 * ApiCallback, or straight away from a catch block when setup throws, always with the
 * unknown-error code on failure.
 */
package com.zenravel.old_foodmarket.ordermanager.command.services;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.RootControllerActivity;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.exception.SettingsException;
import com.zenravel.client.android.mobyk.object.action.instruction.context.ContextInstructionParamsVo;
import com.zenravel.client.android.mobyk.object.auth.DrupalConfigVo;
import com.zenravel.core.data.instruction.context.PutSingleVariableCommand;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.mk_commons_plugin.api.ApiError;
import com.zenravel.mk_commons_plugin.api.protocols.ApiCallback;
import com.zenravel.old_foodmarket.foodmarket.FoodMarketPlugin;
import com.zenravel.old_foodmarket.foodmarket.model.admin.OrderAdmin;
import com.zenravel.old_foodmarket.foodmarket.utils.SettingsHelper;
import com.zenravel.old_foodmarket.ordermanager.OrderManager;
import com.zenravel.plugin.context.ContextProxy;
import com.zenravel.plugin.context.accessor.IContextContentAccessor;
import com.zenravel.plugin.context.model.ObjectTypeEnum;
import com.zenravel.plugin.context.model.VariableDefinitionVo;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import java.util.HashMap;
import java.util.Map;

/**
 * Commande permettant de changer le status d'une commande
 */
public class ChangeStatusCommand extends PutSingleVariableCommand {
    /**
     * Requires pSender to be a ContextInstructionParamsVo and context to be an IMobyActivity
     * backed by a RootControllerActivity, or the casts below throw ClassCastException.
     */
    @SuppressWarnings({"rawtypes"})
    @Override
    protected void putInContext(final IMobyContext context,final Object pSender) {
        try{
            final ContextInstructionParamsVo params = (ContextInstructionParamsVo)pSender;
            final ContextProxy pc = (ContextProxy) CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.plugin.context.ContextProxy");
            // Variable path from the instruction decides where the updated order is stored.
            final VariableDefinitionVo varDef = pc.getVariableDefinitionByPath(params.getDefinition().getVariablePath());
            final IContextContentAccessor facade = context.getNotNullContentAccessor().getContextContentAccessor();
            // Binds this accessor to the instruction's script context before the later write.
            facade.setScriptContainer(params.getScriptContext());
            // A non-empty HashMap of value params aimed at a single ENTITY variable is reduced to
            // its first entry's value, for example {k: order} to order. Multiple or non-entity
            // variables keep the map as it is.
            if (params.getValueParams() != null && HashMap.class.isAssignableFrom(params.getValueParams().getClass())) {
                if (((HashMap) params.getValueParams()).size() > 0 && !varDef.getDefinition().isMultiple()) {
                    if (varDef.getDefinition().getType() == ObjectTypeEnum.ENTITY) {
                        Object o = ((HashMap) params.getValueParams()).entrySet().iterator().next();
                        params.setValueParams(((Map.Entry<?, ?>) o).getValue());
                    }
                }
            }
            // The setting's value names the context variable that holds the order to update.
            String setting2 = context.getSettingsAccessor().getCustomSettingsString("mbv_foodmarket", "order_context_variable");
            OrderAdmin orderAdmin = (OrderAdmin) ContextUtils.getEntityInContextByName(context.getContentAccessor(), setting2);

            DrupalConfigVo config = (DrupalConfigVo) ((RootControllerActivity) ((IMobyActivity)context).getActivity()).getAuthenticateService().getUserSession().getConfig();
            OrderManager orderManager = new OrderManager(config, SettingsHelper.getApiMethods(context.getSettingsAccessor()));

            // OrderManager picks the new status from the order's current one: pending becomes
            // processing, processing becomes completed, and any other status is sent unchanged.
            orderManager.changeOrderStatus(context, setting2, orderAdmin, new ApiCallback<OrderAdmin>() {
                @Override
                public void success(OrderAdmin data) {
                    // Succeeds only if the returned order could be written into the target
                    // variable; a refused write fails with the variable's key.
                    final boolean binded = facade.putValueInVariable(data, varDef);
                    if (binded) {
                        commandsucceeded(context, pSender);
                    } else {
                        commandFailed(context,FoodMarketPlugin.ERROR_CODE_UNKNOW,"Failed put in "+varDef.getKey());
                    }
                }

                @Override
                public void error(ApiError error) {
                    // The failure message is prefixed so that it can be told apart from the setup
                    // failures below.
                    commandFailed(context, FoodMarketPlugin.ERROR_CODE_UNKNOW, "Failed change status: " + String.valueOf(error));
                }
            });

        } catch (SettingsException e) {
            e.printStackTrace();
            // Setup exceptions end the command here with the same unknown-error code; no request
            // has been sent by this point.
            commandFailed(context, FoodMarketPlugin.ERROR_CODE_UNKNOW, e.getMessage());
        }  catch (MobyKException l) {
            Log.e("PutSingleVarCommand", l.getMessage(), l);

            commandFailed(context, FoodMarketPlugin.ERROR_CODE_UNKNOW, l.getMessage());
        } catch (ContextOperationException e) {
            e.printStackTrace();
            commandFailed(context, FoodMarketPlugin.ERROR_CODE_UNKNOW, e.getMessage());
        }
    }

}
