/*
 * Puts the instruction's variable into the context through the superclass, then reads that
 * variable back and applies it as the quantity of the current cart item manager. The variable is
 * found by the instruction's path. Its value is read from the context by key, converted to a
 * Number, and its int value is passed to updateQuantity. A missing parameter, proxy, definition,
 * manager, value or number only logs an error and returns, and none of these cases calls
 * commandFailed.
 */
package com.zenravel.old_foodmarket.foodmarket.command.deprecated;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.action.instruction.context.ContextInstructionParamsVo;
import com.zenravel.client.android.mobyk.utils.ApplicationUtils;
import com.zenravel.client.android.mobyk.utils.ObjectConverterUtils;
import com.zenravel.core.data.instruction.context.PutSingleVariableCommand;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.old_foodmarket.foodmarket.service.CartItemFactory;
import com.zenravel.plugin.context.ContextProxy;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.context.model.VariableDefinitionVo;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

public class OldUpdateQuantityCommand extends PutSingleVariableCommand {

    private static final String TAG = OldUpdateQuantityCommand.class.getName();

    public OldUpdateQuantityCommand() {
        super();
    }

    @Override
    protected void putInContext(final IMobyContext context, Object editParams) {
        // The superclass step runs before every check below, so it happens even when one of them
        // stops early.
        super.putInContext(context, editParams);
        try {
            IContentAccessor contentAccessor = context.getNotNullContentAccessor();
            ContextInstructionParamsVo insParams = (ContextInstructionParamsVo)editParams;

            // The null check comes after the cast because casting null succeeds.
            if( insParams == null) {
                Log.e(TAG, "putInContext: editParams null ...");
                return;
            }

            ContextProxy proxy = (ContextProxy) CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.plugin.context.ContextProxy");
            if( proxy == null) {
                Log.e(TAG, "putInContext: proxy null ...");
                return;
            }

            VariableDefinitionVo variableDefinitionVo = proxy.getVariableDefinitionByPath(insParams.getDefinition().getVariablePath());
            if( variableDefinitionVo == null) {
                Log.e(TAG, "putInContext: varDef null ...");
                return;
            }

            // The quantity goes to the cart item manager that CommerceCenter holds as current, not
            // to a cart item found in the context.
            CartItemFactory cartItemFactory = CommerceCenter.getInstance().getCurrentCartItemManager();
            if(  cartItemFactory == null) {
                Log.e(TAG, "putInContext: cartItemManager null ...");
                return;
            }

            Object valueFromCxt = ApplicationUtils.getValueInContext(contentAccessor, variableDefinitionVo.getKey());
            if( valueFromCxt == null) {
                Log.e(TAG, "putInContext: cartItemManager null ...");
                return;
            }

            // The converted Number may not be an integer. intValue truncates it, so 2.7 becomes 2.
            Number value = ObjectConverterUtils.castToNumberValue(valueFromCxt);
            if( value == null) {
                Log.e(TAG, "putInContext: number nul ...");
                return;
            }

            cartItemFactory.updateQuantity(value.intValue());

        } catch (MobyKException | ContextOperationException e) {
            // Context errors are only printed here.
            e.printStackTrace();
        }

    }
}
