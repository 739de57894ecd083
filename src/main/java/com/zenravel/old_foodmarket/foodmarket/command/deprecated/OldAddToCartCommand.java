/*
 * Loads the ProductDisplay stored in the instruction's context variable into the commerce layer,
 * together with the current cart's wish time. It first runs the inherited putInContext with the
 * same object. It then finds the variable definition by path, fetches the entity under the
 * definition's key and, if that entity is a ProductDisplay, calls loadProductDisplay. Exceptions
 * from the context or commerce layers are only logged, and this method itself calls neither
 * commandsucceeded nor commandFailed.
 */
package com.zenravel.old_foodmarket.foodmarket.command.deprecated;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.action.instruction.context.ContextInstructionParamsVo;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.utils.ApplicationUtils;
import com.zenravel.core.data.instruction.context.PutSingleVariableCommand;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.mbv_commerce_plugin.entity.ProductDisplay;
import com.zenravel.mbv_commerce_plugin.utils.DateUtils;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.plugin.context.ContextProxy;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.context.model.VariableDefinitionVo;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import java.util.Date;

public class OldAddToCartCommand extends PutSingleVariableCommand {
    private static final String TAG = "OldAddToCartCommand";

    @Override
    protected void putInContext(IMobyContext context, Object o) {
        // The inherited insertion runs before the lookup below, with the same instruction object.
        super.putInContext(context, o);

        try {
            ContextInstructionParamsVo contextInstructionParamsVo = (ContextInstructionParamsVo) o;
            String varPath = contextInstructionParamsVo.getDefinition().getVariablePath();

            ContextProxy proxy = (ContextProxy) CustomContextApiFacade.getInstance()
                    .retrieveProxy("com.zenravel.plugin.context.ContextProxy");
            VariableDefinitionVo varDef = proxy.getVariableDefinitionByPath(varPath);

            IContentAccessor contentAccessor = context.getNotNullContentAccessor();
            contentAccessor.setScriptContextContainer(contextInstructionParamsVo.getScriptContext());
            // The entity is fetched by the definition's key, not by the full variable path.
            IEntity variableEntity = ApplicationUtils.getEntityInContextByName(contentAccessor, varDef.getKey());

            if(variableEntity instanceof ProductDisplay) {
                ProductDisplay productDisplay = (ProductDisplay) variableEntity;

                final Cart currentCart = CommerceCenter.getInstance().getCurrentCart();
                // wishDate stays null when there is no current cart or the cart has no wish time,
                // and the null is passed on to loadProductDisplay.
                Date wishDate = null;
                if(currentCart != null && currentCart.getWishTime() != null) {
                    wishDate = DateUtils.convertToDate(currentCart.getWishTime());
                }

                // The context is cast to IMobyActivity. A ClassCastException from a context of
                // another kind is not among the caught exceptions.
                CommerceCenter.getInstance().loadProductDisplay((IMobyActivity)context, productDisplay, wishDate);
            } else {
                // Any other entity type, including a missing entity (null), is only logged.
                Log.e(TAG, "Bad var context");
            }

        } catch (MobyKException e) {
            // All three catch blocks do the same thing: they log the exception and go no further.
            Log.e(TAG, "Failed add to cart : ", e);
        } catch (FMException e) {
            Log.e(TAG, "Failed add to cart : ", e);
        } catch (ContextOperationException e) {
            Log.e(TAG, "Failed add to cart : ", e);
        }
    }
}
