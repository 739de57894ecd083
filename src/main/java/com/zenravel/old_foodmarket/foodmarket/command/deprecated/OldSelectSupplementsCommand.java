/*
 * Collects the supplement entities held in the instruction's context variable and passes the
 * finished list to CommerceCenter before the variable is stored. commandsucceeded calls itself
 * after each entity is resolved. The instance list res grows by one on each pass, and its size is
 * the index of the next entity to fetch. Product entities are reloaded from the database by id,
 * and Taxonomy entities are added as they are. Once res matches the context list, the supplements
 * go to the breadcrumb product if one is set, otherwise to CommerceCenter without a product, and
 * the superclass then completes. A failed lookup ends the chain through commandFailed.
 */
package com.zenravel.old_foodmarket.foodmarket.command.deprecated;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.action.instruction.context.ContextInstructionParamsVo;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.core.data.instruction.context.PutSingleVariableCommand;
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

public class OldSelectSupplementsCommand extends PutSingleVariableCommand {

    private final static String TAG = "OldSelectSupplement";

    /**
     * Supplements gathered so far across the recursive passes. Its size is also the cursor into
     * the context entity list, so entries must be appended in list order, one per pass.
     */
    private ArrayList<ISupplement> res;

    public OldSelectSupplementsCommand() {
        res = new ArrayList<>();
    }

    @Override
    protected void commandsucceeded(IMobyContext context, Object params) {
        try {
            ContextInstructionParamsVo instructionParamsVo = (ContextInstructionParamsVo)params;
            ContextProxy contextProxy = (ContextProxy) CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.plugin.context.ContextProxy");
            // The definition is looked up by the instruction's variable path, and its key names
            // the context entity list read below.
            VariableDefinitionVo variableDefinition = contextProxy.getVariableDefinitionByPath(instructionParamsVo.getDefinition().getVariablePath());
            IContentAccessor contentAccessor = context.getNotNullContentAccessor();
            // The script context is set on the accessor before any lookup, so context names
            // resolve against the running script.
            contentAccessor.setScriptContextContainer(instructionParamsVo.getScriptContext());
            List<IEntity> entityList = ContextUtils.getEntitiesInContextByName(contentAccessor, variableDefinition.getKey());
            // Completion test: either there is no list and nothing has been collected, or every
            // entity is resolved. Example: with three entities, the passes see res sizes 0, 1 and
            // 2, each fetching entity res.size(). The fourth pass sees 3 == 3 and finishes.
            if( (res.size() == 0 && entityList == null) || (res.size() == entityList.size())) {
                // Whether a product id is stored under custom_manage_pr_breadcrumb decides which
                // addSupplement overload receives the list.
                String productID = (String) ContextUtils.getValueInContext(contentAccessor, "custom_manage_pr_breadcrumb");
                if(productID != null) {
                    // add
                    CommerceCenter.getInstance().addSupplement(context, productID,  res);
                } else {
                    // try add
                    CommerceCenter.getInstance().addSupplement(context, res);

                }
                // This is reached only on the final pass, after the supplements have been handed
                // over. The earlier passes only add to res and recurse.
                super.commandsucceeded(context, params); // Put everything in context !!!!!!
            } else {
                // Resolve the next entity, then recurse until every entity has been collected
                IEntity entity = entityList.get(res.size());
                // The entity at index res.size() is the first one not yet collected.
                if( entity instanceof Product) {

                    // The stored supplement is the database copy fetched by productid, not the
                    // entity found in the context.
                    Product product = DatabaseManager.getInstance().getProductById( ((Product)entity).getProductid());
                    if( product != null) {
                        res.add(product);
                        commandsucceeded(context, params);
                    } else {
                        // A product missing from the database stops the chain, and the items
                        // already in res stay there.
                        commandFailed(context, FoodMarketPlugin.ERROR_CODE_NOT_FOUND, "Product " + ((Product)entity).getProductid()  +"not found.");
                    }

                } else if(entity instanceof Taxonomy) {
                    // Taxonomy entities need no database lookup and are added after a cast.
                    res.add((ISupplement)entity);
                    commandsucceeded(context,params);

                } else {
                    // Any entity that is neither a Product nor a Taxonomy fails the command.
                    commandFailed(context, FoodMarketPlugin.ERROR_CODE_NOT_FOUND, "Product bad type.");
                }
            }
        }  catch (MobyKException |ContextOperationException |FMException e) {
            // Context and database errors are logged at debug level and reported with the
            // unknown-error code.
            Log.d(TAG,e.getLocalizedMessage(),e);
            commandFailed(context, FoodMarketPlugin.ERROR_CODE_UNKNOW, e.getLocalizedMessage());
        }
    }
}
