/*
 * Loads the detail of the order whose id is stored under "selectedorderid" and publishes it in two
 * forms. The raw detail object is stored under "currentorder", and a map of view models goes into
 * the instruction's target variable. putInContext resolves the variable definition, reads the id
 * string and parses it to an int. It then requests the detail, and the outcome arrives in a
 * callback. Failures at any stage call commandFailed with code 754, while a null detail still
 * writes an empty map and succeeds.
 */
package com.zenravel.old_foodmarket.foodmarket.command.deprecated;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.action.instruction.context.ContextInstructionParamsVo;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.utils.ApplicationUtils;
import com.zenravel.core.data.instruction.context.PutSingleVariableCommand;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.old_foodmarket.foodmarket.model.OldOrderDetail;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;
import com.zenravel.plugin.context.ContextProxy;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.context.accessor.IContextContentAccessor;
import com.zenravel.plugin.context.model.VariableDefinitionVo;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import java.util.HashMap;

public class OldGetOrderDetailCommand extends PutSingleVariableCommand {


    /**
     * Code passed to every commandFailed call in this command.
     */
    private final static int GET_ORDER_ERROR_CODE = 754;

    private final static String TAG = OldGetOrderDetailCommand.class.getName();


    /**
     * The variable is written inside the getOrderDetail callback, so success is reported from
     * there.
     */
    @Override
    protected void putInContext(final IMobyContext context, final Object data) {
        final ContextInstructionParamsVo editParams = (ContextInstructionParamsVo) data;
        final ContextProxy proxy = (ContextProxy) CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.plugin.context.ContextProxy");
        if (proxy == null) {
            Log.e(TAG, "putInContext: proxy null ...");
            commandFailed(context, GET_ORDER_ERROR_CODE, "putInContext: proxy null ...");
            return;
        }
        // Resolved before the request so that the callback can write to it; a null ends the
        // command early.
        final VariableDefinitionVo varDef = proxy.getVariableDefinitionByPath(editParams.getDefinition().getVariablePath());
        if (varDef == null) {
            Log.e(TAG, "putInContext: varDef null ...");
            commandFailed(context, GET_ORDER_ERROR_CODE, "putInContext: varDef null ...");
            return;
        }

        try {

            // This accessor is read now and reused by the callback to store "currentorder", while
            // the variable write gets a fresh accessor there.
            final IContentAccessor accessor = context.getNotNullContentAccessor();
            final Object tmp = ApplicationUtils.getValueInContext(accessor, "selectedorderid");
            // A missing id fails the instanceof test and takes the else branch below.
            if (tmp instanceof String) {
                String orderId = (String) tmp;

                // Integer.valueOf parses the string: "42" gives 42, while "abc" or "3000000000",
                // which is beyond int range, throws NumberFormatException, caught by the outer
                // catch.
                int id = Integer.valueOf(orderId);

                CommerceCenter.getInstance().getOrderDetail(context, id,  new Center.Callback<OldOrderDetail, FMException>() {
                    @Override
                    public void success(OldOrderDetail orderDetail) {
                        try {

                            // Starts out empty, so a null detail still writes an empty map rather
                            // than failing.
                            HashMap<String, IEntity> hash = new HashMap<>();
                            if (orderDetail != null) {

                                // Stores the raw detail under "currentorder" before the view
                                // models are built, and a failure here skips the variable write.
                                ContextUtils.putInContext(context.getContext(), accessor, "currentorder", orderDetail, true);

                                // Replaces the empty map with the view models that the detail
                                // builds for the Android context.
                                hash = orderDetail.generateViewModels(context.getContext());


                            } else {
                                Log.e(TAG, "success: OrderDetail null ...");
                            }


                            final IContextContentAccessor contentAccessor = context.getNotNullContentAccessor().getContextContentAccessor();
                            // Binds the accessor to the instruction's script context before
                            // writing the variable.
                            contentAccessor.setScriptContainer(editParams.getScriptContext());

                            // Only a true result leads to the "/context/<key>" notification and to
                            // commandsucceeded.
                            if (contentAccessor.putValueInVariable(hash, varDef)) {
                                ContextUtils.sendContextUpdatedNotification(context.getContext(), "/context/" + varDef.getKey());
                                commandsucceeded(context, data);
                            } else {
                                Log.e(TAG, "success: contentAccessor.putValueInVariable(formattedPrice, varDef) failed ...");
                                commandFailed(context, GET_ORDER_ERROR_CODE, "contentAccessor.putValueInVariable(formattedPrice, varDef) failed");
                            }
                        } catch (MobyKException | ContextOperationException e) {
                            // Errors from storing "currentorder", building view models or writing
                            // the variable all end the command with code 754.
                            e.printStackTrace();
                            commandFailed(context, GET_ORDER_ERROR_CODE, e.getMessage());
                        }
                    }

                    @Override
                    public void failure(FMException e) {
                        if (e != null) {
                            Log.e(TAG, "failure: " + e.getMessage());
                        }
                        commandFailed(context, GET_ORDER_ERROR_CODE, e.getMessage());
                    }
                });
            } else {
                Log.e(TAG, "putInContext: selectedorderid null or not a String ...");
                commandFailed(context, GET_ORDER_ERROR_CODE, "putInContext: selectedorderid null or not a String ...");
            }



        } catch (MobyKException | ContextOperationException | NumberFormatException e) {
            e.printStackTrace();
            commandFailed(context, GET_ORDER_ERROR_CODE, e.getMessage());
        }
    }


}
