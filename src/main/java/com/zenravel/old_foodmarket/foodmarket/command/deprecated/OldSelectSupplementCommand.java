/*
 * Turns the entities stored in a context variable into supplements and adds them to the current
 * cart. commandsucceeded is overridden, so it runs after the parent PutItemVariableCommand
 * succeeds, and it calls itself once per entity. Each pass reads the variable's entities and
 * resolves the one at index res.size(). A Product is reloaded from the database by id, and a
 * Taxonomy is added as it is. When res holds as many supplements as there are entities, it hands
 * res to CommerceCenter.addSupplement, passing a breadcrumb when one is in context, and then calls
 * the parent's commandsucceeded.
 */
package com.zenravel.old_foodmarket.foodmarket.command.deprecated;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.action.instruction.context.ContextInstructionParamsVo;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.core.data.instruction.context.PutItemVariableCommand;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.base.entity.ISupplement;
import com.zenravel.mbv_commerce_plugin.entity.Product;
import com.zenravel.mbv_commerce_plugin.entity.Taxonomy;
import com.zenravel.old_foodmarket.foodmarket.FoodMarketPlugin;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.database.DatabaseManager;
import com.zenravel.plugin.context.ContextProxy;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.context.model.VariableDefinitionVo;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import java.util.ArrayList;
import java.util.List;

public class OldSelectSupplementCommand extends PutItemVariableCommand {

    private static final String TAG = "OldSelectSupplement";
    /**
     * Accumulates resolved supplements across the recursive calls; its size is also the index of
     * the next entity to resolve.
     */
    private ArrayList<ISupplement> res = new ArrayList<ISupplement>();

    @Override
    protected void commandsucceeded(IMobyContext context, Object data) {

        try {
            ContextInstructionParamsVo params = (ContextInstructionParamsVo) data;
            ContextProxy contextProxy = (ContextProxy) CustomContextApiFacade
                    .getInstance().retrieveProxy(
                            "com.zenravel.plugin.context.ContextProxy");
            VariableDefinitionVo definition = contextProxy
                    .getVariableDefinitionByPath(params.getDefinition()
                            .getVariablePath());
            IContentAccessor accessor = context.getNotNullContentAccessor();
            accessor.setScriptContextContainer(params.getScriptContext());
            // Entities are re-read from context on every pass, so each recursive call sees the
            // variable's current content.
            List<IEntity> entities = ContextUtils.getEntitiesInContextByName(accessor, definition.getKey());

            // Finishes when there are no entities and nothing collected, or when every entity is
            // resolved; e.g. with two entities, passes with res sizes 0 and 1 add one each and the
            // third pass (2 = 2) adds the supplements to the cart.
            if ((res.size() == 0 && entities == null) || res.size() == entities.size()) {
                // When the context holds a breadcrumb under this name, it is passed along with the
                // supplements; otherwise the addSupplement overload without a breadcrumb is used.
                String breadCrumb = (String) ContextUtils.getValueInContext(accessor, "custom_manage_pr_breadcrumb");
                if (breadCrumb != null) {
                    CommerceCenter.getInstance().addSupplement(context, breadCrumb, res);
                } else {
                    CommerceCenter.getInstance().addSupplement(context, res);
                }
                // The parent's success is reported only once, after the supplements are added.
                super.commandsucceeded(context, data);
            } else {
                IEntity supplement = entities.get(res.size());
                if (supplement instanceof Product) {
                    // Product entities are replaced by the database copy with the same id, and a
                    // missing product fails the whole command.
                    Product product = DatabaseManager.getInstance().getProductById(((Product) supplement).getProductid());
                    if (product != null) {
                        res.add(product);
                        commandsucceeded(context, data);
                    } else {
                        commandFailed(context, FoodMarketPlugin.ERROR_CODE_NOT_FOUND, "Product " + ((Product) supplement).getProductid() + "not found.");
                    }

                } else if (supplement instanceof Taxonomy) {
                    // Taxonomy entities are added without a database lookup.
                    res.add((ISupplement) supplement);
                    commandsucceeded(context, data);
                } else {
                    // Any entity that is neither a Product nor a Taxonomy fails the command,
                    // reusing the not-found code.
                    commandFailed(context, FoodMarketPlugin.ERROR_CODE_NOT_FOUND, "Product bad data.");
                }
            }
        } catch (MobyKException | ContextOperationException | FMException e) {
            // Errors are logged at debug level and reported under the generic unknown error code.
            Log.d(TAG, e.getLocalizedMessage(), e);
            commandFailed(context, FoodMarketPlugin.ERROR_CODE_UNKNOW, e.getLocalizedMessage());
        }
    }
}
