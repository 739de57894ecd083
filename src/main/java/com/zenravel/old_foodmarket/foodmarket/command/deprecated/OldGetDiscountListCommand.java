/*
 * Fills a context variable with the discounts that match the coupon code stored under
 * "selected_coupon_code". putInContext first resolves the target variable definition through the
 * context proxy and reads the code. It then asks CommerceCenter for the discount list, and the
 * result comes back through a callback. The callback turns the list into a keyed map and writes it
 * into the variable under the instruction's script context. It then sends a "/context/<key>"
 * update notification and reports success. Each failure path calls commandFailed with code 771.
 */
package com.zenravel.old_foodmarket.foodmarket.command.deprecated;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.action.instruction.context.ContextInstructionParamsVo;
import com.zenravel.client.android.mobyk.utils.ApplicationUtils;
import com.zenravel.core.data.instruction.context.PutSingleVariableCommand;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.Discount;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;
import com.zenravel.plugin.context.ContextProxy;
import com.zenravel.plugin.context.accessor.IContextContentAccessor;
import com.zenravel.plugin.context.model.VariableDefinitionVo;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import java.util.ArrayList;
import java.util.HashMap;

public class OldGetDiscountListCommand extends PutSingleVariableCommand {




    /**
     * Error code shared by every commandFailed call in this command, whether the failure comes
     * from setup, the request or the write.
     */
    private final static int GET_DISCOUNT_LIST_ERROR_CODE = 771;

    private final static String TAG = OldGetDiscountListCommand.class.getName();


    /**
     * Gets no result itself; the variable is written inside the callback handed to
     * getDiscountList, so success is reported from there and not when this method returns.
     */
    @Override
    protected void putInContext(final IMobyContext context, final Object data) {
        // The instruction payload is cast without a check, so anything other than a
        // ContextInstructionParamsVo throws ClassCastException here.
        final ContextInstructionParamsVo editParams = (ContextInstructionParamsVo) data;
        // The proxy is looked up by its fully qualified class name; without it no variable
        // definition can be resolved, so the command fails at once.
        final ContextProxy proxy = (ContextProxy) CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.plugin.context.ContextProxy");
        if (proxy == null) {
            Log.e(TAG, "putInContext: proxy null ...");
            commandFailed(context, GET_DISCOUNT_LIST_ERROR_CODE, "putInContext: proxy null ...");
            return;
        }
        // Resolves the instruction's variable path to a definition; it is captured by the callback
        // as the write target, so a null stops the command before any request.
        final VariableDefinitionVo varDef = proxy.getVariableDefinitionByPath(editParams.getDefinition().getVariablePath());
        if (varDef == null) {
            Log.e(TAG, "putInContext: varDef null ...");
            commandFailed(context, GET_DISCOUNT_LIST_ERROR_CODE, "putInContext: varDef null ...");
            return;
        }

        try {
            final Object tmp = ApplicationUtils.getValueInContext(context.getNotNullContentAccessor(), "selected_coupon_code");
            // The instanceof test also rejects a missing value, since null is never an instance of
            // String.
            if (tmp instanceof String) {
                String code = (String) tmp;

                // The second argument is the coupon code read above and the third is passed as
                // null; the anonymous callback keeps context, editParams, varDef and data for
                // later use.
                CommerceCenter.getInstance().getDiscountList(context, code, null,  new Center.Callback<ArrayList<Discount>, FMException>() {
                    @Override
                    public void success(ArrayList<Discount> list) {
                        try {
                            if (list != null) {

                                // Converts the list into a map so that it can be stored as a
                                // dictionary-typed context variable.
                                HashMap<String, Discount> discountHashMap = Discount.generateMobyKDictFromArray(list);

                                final IContextContentAccessor contentAccessor = context.getNotNullContentAccessor().getContextContentAccessor();
                                // Binds the accessor to the instruction's script context before
                                // the write, so the variable is written in that scope.
                                contentAccessor.setScriptContainer(editParams.getScriptContext());

                                // Notification and success happen only when the write returns
                                // true; for a variable key "discounts" the notified path is
                                // "/context/discounts".
                                if (contentAccessor.putValueInVariable(discountHashMap, varDef)) {
                                    ContextUtils.sendContextUpdatedNotification(context.getContext(), "/context/" + varDef.getKey());
                                    commandsucceeded(context, data);
                                } else {
                                    Log.e(TAG, "success: contentAccessor.putValueInVariable(formattedPrice, varDef) failed ...");
                                    commandFailed(context, GET_DISCOUNT_LIST_ERROR_CODE, "contentAccessor.putValueInVariable(formattedPrice, varDef) failed");
                                }

                            } else {
                                // A null list is only logged here, and neither commandsucceeded
                                // nor commandFailed is reached on this branch.
                                Log.e(TAG, "success: Discount null ...");
                            }
                        } catch (MobyKException e) {
                            e.printStackTrace();
                            // A write error ends the command as failed, with the exception message
                            // as its text.
                            commandFailed(context, GET_DISCOUNT_LIST_ERROR_CODE, e.getMessage());
                        }
                    }

                    @Override
                    public void failure(FMException e) {
                        if (e != null) {
                            Log.e(TAG, "failure: " + e.getMessage());
                        }
                        commandFailed(context, GET_DISCOUNT_LIST_ERROR_CODE, e.getMessage());
                    }
                });
            } else {
                Log.e(TAG, "putInContext: selected_coupon_code null or not a String ...");
                commandFailed(context, GET_DISCOUNT_LIST_ERROR_CODE, "putInContext: selected_coupon_code null or not a String ...");
            }



        } catch (MobyKException | ContextOperationException e) {
            e.printStackTrace();
            commandFailed(context, GET_DISCOUNT_LIST_ERROR_CODE, e.getMessage());
        }
    }


}
