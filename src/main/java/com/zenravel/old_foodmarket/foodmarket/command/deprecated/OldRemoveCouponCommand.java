/*
 * Removes the coupon code stored in context from the current cart order, then rewrites the cart's
 * price view from the order the commerce service returns. putInContext first stores the
 * instruction's own value, as the parent command would, through inheritedPutValueInContext, and
 * the coupon removal runs only when that returns true. It then resolves the "cartitemlist"
 * variable definition and reads the current order id and the "selected_coupon_code" value, and
 * calls CommerceCenter.removeCoupon asynchronously. The callback writes the order, its formatted
 * total and its generated view models into context, and then reports success or failure. Every
 * failure path in the class reports GET_REMOVE_COUPON_ERROR_CODE.
 */
package com.zenravel.old_foodmarket.foodmarket.command.deprecated;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.action.instruction.context.ContextInstructionParamsVo;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.MobytListVo;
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
import com.zenravel.plugin.context.model.ObjectTypeEnum;
import com.zenravel.plugin.context.model.VariableDefinitionVo;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OldRemoveCouponCommand extends PutSingleVariableCommand {

    /**
     * Single error code passed to commandFailed on every failure path of this command, whatever
     * the cause.
     */
    private static final int GET_REMOVE_COUPON_ERROR_CODE = 0x304;
    private static final String TAG = OldRemoveCouponCommand.class.getName();

    @Override
    protected void putInContext(final IMobyContext context, final Object data) {
        if (inheritedPutValueInContext(context, data)) {
            // Get orderId from current cart and coupon from context

            final ContextInstructionParamsVo editParams = (ContextInstructionParamsVo) data;
            // The proxy is looked up by its class-name string, so a null result is handled below
            // rather than assumed away.
            ContextProxy contextProxy = (ContextProxy) CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.plugin.context.ContextProxy");

            if (contextProxy == null) {
                Log.e(TAG, "putInContext: proxy null ...");
                commandFailed(context,GET_REMOVE_COUPON_ERROR_CODE,"putInContext: proxy null ...");
                return;
            }

            // Resolved before the async call because the success callback captures it to store the
            // generated view models.
            final VariableDefinitionVo varDef = contextProxy.getVariableDefinitionByName("cartitemlist");

            if (varDef == null) {
                Log.e(TAG, "putInContext: varDef null ...");
                commandFailed(context,GET_REMOVE_COUPON_ERROR_CODE, "putInContext: varDef null ...");
                return;
            }

            try {
                final IContentAccessor accessor = context.getNotNullContentAccessor();
                // orderId is already typed String, so the instanceof test below acts only as its
                // null check.
                final String orderId = CommerceCenter.getInstance().getCurrentCartOrderId();
                // todo get variable path from VO
                final Object removedCouponcode = ApplicationUtils.getValueInContext(accessor, "selected_coupon_code");


                // instanceof is false for null, so a missing order id or coupon code goes to the
                // failure branch without calling the service.
                if (orderId instanceof String && removedCouponcode instanceof String) {
                    CommerceCenter.getInstance().removeCoupon(context, (String) removedCouponcode, orderId, new Center.Callback<OldOrderDetail, FMException>() {
                        @Override
                        public void success(OldOrderDetail orderDetail) {
                            try {
                                // Starts empty, so when the service returns a null order an empty
                                // map is still passed to putValueInVariable below.
                                HashMap<String, IEntity> formattedPrice = new HashMap<String, IEntity>();
                                if (orderDetail != null) {
                                    ContextUtils.putInContext(context.getContext(), accessor, "currentorder", orderDetail, true /* force refresh view*/);
                                    if (orderDetail.getTotal() != null) {

                                        // The formatted total is written only when the order has a
                                        // total, so a previous total stays in context otherwise.
                                        ContextUtils.putInContext(context.getContext(), accessor, "carttotalpriceformatted", orderDetail.getTotal().getFormatted(), true /* force refresh view*/);

                                    }
                                    // Replaces the empty default with the order's view models,
                                    // which become the new content of cartitemlist.
                                    formattedPrice = orderDetail.generateViewModels(context.getContext());
                                } else {
                                    Log.e(TAG, "success: OrderDetail null ...");
                                }

                                IContentAccessor notNullContentAccessor = context.getNotNullContentAccessor();
                                // This local accessor is the context-level accessor and hides the
                                // outer IContentAccessor of the same name inside the callback.
                                IContextContentAccessor accessor = notNullContentAccessor.getContextContentAccessor();
                                // The instruction's script context is set on the accessor before
                                // the put, the same step inheritedPutValueInContext takes.
                                accessor.setScriptContainer(editParams.getScriptContext());

                                boolean putValueState = false;

                                // Success depends only on this put; the earlier currentorder and
                                // total writes are not checked here.
                                putValueState = accessor.putValueInVariable(formattedPrice, varDef);
                                if (putValueState) {
                                    // Views are told about the change through a path built from
                                    // the variable key, then the original instruction data is
                                    // passed on as succeeded.
                                    ContextUtils.sendContextUpdatedNotification(context.getContext(), "/context/" + varDef.getKey());
                                    commandsucceeded(context, data);
                                } else {
                                    Log.e(TAG, "success: contentAccessor.putValueInVariable(formattedPrice, varDef) failed ...");
                                    commandFailed(context, GET_REMOVE_COUPON_ERROR_CODE, "contentAccessor.putValueInVariable(formattedPrice, varDef) failed");
                                }

                            } catch (MobyKException | ContextOperationException e) {
                                e.printStackTrace();
                                commandFailed(context, GET_REMOVE_COUPON_ERROR_CODE, e.getMessage());
                            }


                        }

                        @Override
                        public void failure(FMException e) {
                            if (e != null) {
                                Log.e(TAG, "failure: " + e.getMessage());
                            }
                            // A null exception still fails the command, just with a null message.
                            commandFailed(context, GET_REMOVE_COUPON_ERROR_CODE, e != null ? e.getMessage() : null);
                        }
                    });
                } else {
                    commandFailed(context, GET_REMOVE_COUPON_ERROR_CODE, "Coupon or OrderId is Null");
                }
            } catch (MobyKException | ContextOperationException e) {
                // Covers errors raised while reading context or starting the removal request,
                // before any callback runs.
                e.printStackTrace();
                commandFailed(context, GET_REMOVE_COUPON_ERROR_CODE, e.getMessage());
            }
        }
    }

    /**
     * Puts the instruction's value into its own variable, as the parent command does.
     */
    private boolean inheritedPutValueInContext(IMobyContext context, Object args) {
        try {
            ContextInstructionParamsVo params = (ContextInstructionParamsVo) args;
            ContextProxy contextProxy = (ContextProxy) CustomContextApiFacade
                    .getInstance().retrieveProxy(
                            "com.zenravel.plugin.context.ContextProxy");
            // The definition comes from the instruction's own variable path, not from
            // "cartitemlist".
            VariableDefinitionVo definition = contextProxy.getVariableDefinitionByPath(params.getDefinition().getVariablePath());
            IContentAccessor contentAccessor = context.getNotNullContentAccessor();

            IContextContentAccessor accessor = contentAccessor
                    .getContextContentAccessor();
            accessor.setScriptContainer(params.getScriptContext());



            //map received but definition is a single entity: keep the first value
            if ((params.getValueParams() != null)
                    && (HashMap.class.isAssignableFrom(params.getValueParams()
                    .getClass()))
                    && (((HashMap) params.getValueParams()).size() > 0)
                    && (!definition.getDefinition().isMultiple())
                    && (definition.getDefinition().getType() == ObjectTypeEnum.ENTITY)) {

                // HashMap iteration order is unspecified, so the value kept is whichever entry the
                // iterator yields first, not necessarily the first one inserted.
                Iterator<Map.Entry<String, Object>> it = ((HashMap<String, Object>) params
                        .getValueParams()).entrySet().iterator();
                params.setValueParams(it.next().getValue());
            }

            // A list aimed at a multiple variable is rekeyed by each entity's entity-key content;
            // e.g. entities with keys "A" and "B" become {A: first, B: second}, and a repeated key
            // keeps the later entity.
            if ((params.getValueParams() != null)
                    && (MobytListVo.class.isAssignableFrom(params.getValueParams().getClass()))
                    && (definition.getDefinition().isMultiple())) {

                Map<String, Object> entityMap = new HashMap<String, Object>();
                Iterator<IEntity> it = ((MobytListVo) params
                        .getValueParams()).getMobytList().iterator();
                while (it.hasNext()) {
                    IEntity entity = it.next();
                    entityMap.put(entity.getStringContentByAlias(definition.getDefinition().getEntityKey()),entity);
                }
                params.setValueParams(entityMap);
            }

            // A null value clears the variable and still counts as a successful put.
            if (params.getValueParams() == null) {
                accessor.clearValueInVariable(definition);
                return true;
            }

            // Only a successful put returns true; a refused put is logged and falls through to
            // return false.
            if (accessor.putValueInVariable(params.getValueParams(), definition)) {
                return true;
            } else {
                Log.e(TAG, "Unable to insert " + params.getValueParams() + " in " + params.getDefinition().getVariablePath());
            }
        } catch (MobyKException e) {
            // A MobyKException anywhere in the conversion or put is logged and turned into false
            // instead of propagating.
            Log.e(TAG, e.getMessage(),e);
            return false;
        }
        return false;
    }
}
