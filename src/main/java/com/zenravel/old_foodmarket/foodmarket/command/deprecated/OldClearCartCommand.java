/*
 * Clears the cart through the commerce layer and writes the returned cart's view models into the
 * variable named by the instruction's path. The variable definition is found before the request
 * starts; a missing proxy or definition fails at once with CLEAR_CART_ERROR_CODE. The success
 * callback turns the cart into a map of view models and writes it with the accessor scoped to the
 * instruction's script context. It then notifies listeners of "/context/" plus the key and reports
 * the original instruction as the result. A failed write, a MobyKException or a commerce failure
 * reports CLEAR_CART_ERROR_CODE.
 */
package com.zenravel.old_foodmarket.foodmarket.command.deprecated;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.action.instruction.context.ContextInstructionParamsVo;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.core.data.instruction.context.PutSingleVariableCommand;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;
import com.zenravel.plugin.context.ContextProxy;
import com.zenravel.plugin.context.accessor.IContextContentAccessor;
import com.zenravel.plugin.context.model.VariableDefinitionVo;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import java.util.HashMap;

public class OldClearCartCommand extends PutSingleVariableCommand {

    private static final String TAG = OldClearCartCommand.class.getName();
    /**
     * Error code used for every failure reported by this command.
     */
    private final static int CLEAR_CART_ERROR_CODE = 634;

    @Override
    protected void putInContext(final IMobyContext context, final Object o) {

        // The cast throws ClassCastException for a non-null object of another type; nothing here
        // catches it.
        final ContextInstructionParamsVo editParams = (ContextInstructionParamsVo) o;

        ContextProxy proxy = (ContextProxy) CustomContextApiFacade.getInstance()
                .retrieveProxy("com.zenravel.plugin.context.ContextProxy");
        if (proxy == null) {
            Log.e(TAG, "putInContext: proxy null ...");
            commandFailed(context, CLEAR_CART_ERROR_CODE, "putInContext: proxy null ...");
            return;
        }

        final VariableDefinitionVo varDef = proxy.getVariableDefinitionByPath(editParams.getDefinition().getVariablePath());

        if (varDef == null) {
            Log.e(TAG, "putInContext: varDef null ...");
            commandFailed(context, CLEAR_CART_ERROR_CODE, "putInContext: varDef null ...");
            return;
        }

        CommerceCenter.getInstance().clearCart(context, new Center.Callback<Cart, FMException>() {
            @Override
            public void success(Cart result) {
                // The cart returned by the clear request is turned into view models keyed by
                // string.
                HashMap<String, IEntity> hashMap = result.generateViewModels(context.getContext());
                // A null map is replaced by an empty one, so the write still happens and the
                // variable ends up holding an empty map.
                if(hashMap == null) {
                    Log.e(TAG, "doCommand: hashMap null ...");
                    hashMap = new HashMap<>();
                }

                try {
                    IContextContentAccessor contentAccessor = context.getNotNullContentAccessor().getContextContentAccessor();
                    contentAccessor.setScriptContainer(editParams.getScriptContext());
                    boolean result1 = contentAccessor.putValueInVariable(hashMap, varDef);

                    if (result1) {
                        // The notification is sent only after a successful write, and before
                        // success is reported.
                        ContextUtils.sendContextUpdatedNotification(context.getContext(), "/context/" + varDef.getKey());
                        commandsucceeded(context, o);
                    } else {
                        Log.e(TAG, "success: contentAccessor.putValueInVariable(formattedPrice, varDef) failed ...");
                        commandFailed(context, CLEAR_CART_ERROR_CODE, "contentAccessor.putValueInVariable(formattedPrice, varDef) failed");
                    }

                } catch (MobyKException e) {
                    e.printStackTrace();
                    commandFailed(context, CLEAR_CART_ERROR_CODE, e.getMessage());
                }

            }

            @Override
            public void failure(FMException resultCode) {
                if (resultCode != null) {
                    Log.e(TAG, "failure: " + resultCode.getMessage());
                }
                // The commerce exception's message is passed on, but its error code is replaced by
                // this command's code.
                commandFailed(context, CLEAR_CART_ERROR_CODE, resultCode.getMessage());
            }
        });
    }
}
