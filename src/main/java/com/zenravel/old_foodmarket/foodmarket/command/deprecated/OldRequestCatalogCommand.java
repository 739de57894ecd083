/*
 * Fills a context variable with the catalog taxonomy map loaded from the local database.
 * putInContext resolves the variable definition from the instruction's path, prepares the context
 * accessor with the instruction's script context, and then calls DatabaseManager.getCatalog
 * asynchronously. The callback stores the returned map in the variable and reports success, or
 * reports failure with FoodMarketPlugin.ERROR_CODE_UNKNOW when either the put or the database
 * request fails.
 */
package com.zenravel.old_foodmarket.foodmarket.command.deprecated;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.action.instruction.context.ContextInstructionParamsVo;
import com.zenravel.core.data.instruction.context.PutSingleVariableCommand;
import com.zenravel.mbv_commerce_plugin.entity.Taxonomy;
import com.zenravel.old_foodmarket.foodmarket.FoodMarketPlugin;
import com.zenravel.old_foodmarket.foodmarket.service.database.DatabaseManager;
import com.zenravel.old_foodmarket.foodmarket.service.database.IDatabaseManager;
import com.zenravel.plugin.context.ContextProxy;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.context.accessor.IContextContentAccessor;
import com.zenravel.plugin.context.model.ObjectTypeEnum;
import com.zenravel.plugin.context.model.VariableDefinitionVo;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OldRequestCatalogCommand extends PutSingleVariableCommand{
    public final String TAG = "PutSingleVarCommand";

    @Override
    protected void putInContext(final IMobyContext context, final Object args) {

        try {
            final ContextInstructionParamsVo params = (ContextInstructionParamsVo) args;
            // The proxy is fetched by its class-name string through the shared facade, the same
            // lookup the other commands here use.
            ContextProxy contextProxy = (ContextProxy) CustomContextApiFacade
                    .getInstance().retrieveProxy(
                            "com.zenravel.plugin.context.ContextProxy");
            final VariableDefinitionVo definition = contextProxy
                    .getVariableDefinitionByPath(params.getDefinition()
                            .getVariablePath());
            IContentAccessor contentAccessor = context
                    .getNotNullContentAccessor();

            final IContextContentAccessor accessor = contentAccessor
                    .getContextContentAccessor();
            // The script context must be set before the callback's put, since putValueInVariable
            // runs on this same accessor.
            accessor.setScriptContainer(params.getScriptContext());

            // A non-empty map given for a single, non-multiple entity variable is reduced to
            // whichever value its iterator yields first, as in the parent command.
            if ((params.getValueParams() != null)
                    && (HashMap.class.isAssignableFrom(params.getValueParams()
                    .getClass()))
                    && (((HashMap) params.getValueParams()).size() > 0)
                    && (!definition.getDefinition().isMultiple())
                    && (definition.getDefinition().getType() == ObjectTypeEnum.ENTITY)) {

                Iterator<Map.Entry<String, Object>> it = ((HashMap<String, Object>) params
                        .getValueParams()).entrySet().iterator();
                params.setValueParams(it.next().getValue());
            }

            // The request completes later; accessor and definition are final so the callback can
            // use them after putInContext returns.
            DatabaseManager.getInstance().getCatalog(new IDatabaseManager.ICallbackRequest<Map<String, Taxonomy>>() {
                @Override
                public void success(final Map<String, Taxonomy> taxiWrapperVo) {
                    // The whole catalog map is stored as the variable's value, replacing anything
                    // in it, and the original args are passed on as succeeded.
                    if (accessor.putValueInVariable(taxiWrapperVo,
                            definition)) {
                        commandsucceeded(context, args);
                    } else {
                        commandFailed(context,
                                FoodMarketPlugin.ERROR_CODE_UNKNOW,
                                "Failed put in " + definition.getKey());
                    }
                }

                @Override
                public void failed(Throwable e) {
                    // Database errors are reported with their localized message under the same
                    // generic error code.
                    commandFailed(context,
                            FoodMarketPlugin.ERROR_CODE_UNKNOW,
                            e.getLocalizedMessage());
                }
            });
        } catch (MobyKException e) {
            // Reached only for errors before the catalog request starts, such as resolving the
            // accessor; no callback runs in that case.
            Log.e(TAG, e.getMessage(), e);

            commandFailed(context,
                    FoodMarketPlugin.ERROR_CODE_UNKNOW,
                    e.getMessage());
        }
    }
}
