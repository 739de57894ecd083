/*
 * Refreshes the current cart through the commerce layer and writes a value derived from it into
 * one context variable, with each subclass choosing that value. putInContext keeps the
 * instruction, finds the target variable definition through the context proxy, then asks
 * CommerceCenter to refresh the cart. The callback passes a non-null cart to the subclass's
 * doCommand. The subclass builds its value and calls saveInContext, which reads the fields that
 * putInContext set, so saveInContext must only run after putInContext has run on the same
 * instance.
 */
package com.zenravel.old_foodmarket.foodmarket.command.deprecated;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.action.instruction.context.ContextInstructionParamsVo;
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

public abstract class OldAbstractRefreshCartCommand extends PutSingleVariableCommand {
    protected static final String TAG = OldAbstractRefreshCartCommand.class.getName();
    /**
     * Error code passed to commandFailed by this class and by its two subclasses shown here, for
     * every failure they report.
     */
    protected static final int REFRESH_ERROR_CODE = 400;
    /**
     * The instruction object exactly as received; it is handed back to commandsucceeded when the
     * write works.
     */
    protected Object data;
    /**
     * The same instruction cast to its params type; its script context scopes the accessor before
     * each write.
     */
    protected ContextInstructionParamsVo editParams;
    /**
     * Target variable, resolved from the instruction's variable path; its key also forms the
     * notification path.
     */
    protected VariableDefinitionVo varDef;

    /**
     * Writes the value into varDef and reports the outcome. If the put returns true, it sends a
     * context-updated notification for "/context/" plus the key (key "cart" gives "/context/cart")
     * and then reports success. If the put returns false, it reports failure with
     * REFRESH_ERROR_CODE. A MobyKException from the accessor goes to the caller.
     */
    protected void saveInContext(IMobyContext context, Object putValuesInVar) throws MobyKException {
        IContextContentAccessor contentAccessor = context.getNotNullContentAccessor().getContextContentAccessor();
        // Scoping happens before the put, so the write runs against the instruction's script
        // context.
        contentAccessor.setScriptContainer(editParams.getScriptContext());
        boolean result = contentAccessor.putValueInVariable(putValuesInVar, varDef);
        if (result) {
            ContextUtils.sendContextUpdatedNotification(context.getContext(),
                    "/context/" + varDef.getKey());
            commandsucceeded(context, data);
        } else {
            Log.e(TAG, "success: contentAccessor.putValueInVariable(formattedPrice, varDef) failed ...");
            commandFailed(context, REFRESH_ERROR_CODE, "contentAccessor.putValueInVariable(formattedPrice, varDef) failed");
        }
    }

    @Override
    protected void putInContext(IMobyContext context, Object o) {
        this.data = o;
        // The cast throws ClassCastException for any non-null object that is not a
        // ContextInstructionParamsVo.
        this.editParams = (ContextInstructionParamsVo) o;
        // For a null instruction, proxy or definition, the method only logs and returns; it calls
        // neither commandsucceeded nor commandFailed.
        if (this.editParams == null) {
            Log.e(TAG, "putInContext: editParams null ...");
            return;
        }

        ContextProxy proxy = (ContextProxy) CustomContextApiFacade.getInstance()
                .retrieveProxy("com.zenravel.plugin.context.ContextProxy");
        if (proxy == null) {
            Log.e(TAG, "putInContext: proxy null ...");
            return;
        }

        varDef = proxy.getVariableDefinitionByPath(editParams.getDefinition().getVariablePath());
        if (varDef == null) {
            Log.e(TAG, "putInContext: varDef null ...");
            return;
        }

        // Refresh cart
        CommerceCenter.getInstance().refreshCart(context, new Center.Callback<Cart, FMException>() {
            @Override
            public void success(final Cart cart) {

                if (null == cart) {
                    Log.e(TAG, "success: result null ...");
                    commandFailed(context, REFRESH_ERROR_CODE, "Cart null");
                    return;
                }

                // The cart reaching doCommand is never null; the subclass must then report success
                // or failure itself.
                doCommand(context, cart);

            }

            @Override
            public void failure(FMException resultCode) {
                // The exception's localized message becomes the failure text, and the class code
                // replaces any code the exception carries.
                String errorMessage = resultCode.getLocalizedMessage();
                Log.e(TAG, "failure: CommerceCenter.getInstance().refreshCart : " + errorMessage);
                commandFailed(context, REFRESH_ERROR_CODE, errorMessage);
            }
        });
    }

    protected abstract void doCommand(final IMobyContext context, final Cart cart);
}
