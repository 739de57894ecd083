/*
 * Applies the coupon code held in selected_coupon_code to the current cart's order and stores the
 * resulting order view models in the variable named cartitemlist. putInContext first writes the
 * instruction's own value through inheritedPutValueInContext. Only if that write succeeds does it
 * find cartitemlist, read the order id and the coupon, and call CommerceCenter.applyCoupon. On
 * success the callback writes the order detail to currentorder, its formatted total to
 * carttotalpriceformatted and its view models to cartitemlist, then notifies listeners and reports
 * success. Failures report GET_APPLY_COUPON_ERROR_CODE, except the commerce failure callback,
 * which passes on the exception's own error code.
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

public class OldApplyCouponCommand extends PutSingleVariableCommand {
    private static final String TAG = OldApplyCouponCommand.class.getName();
    /**
     * Error code for failures raised by this command itself, as opposed to errors passed on from
     * the commerce layer.
     */
    private final static int GET_APPLY_COUPON_ERROR_CODE = 771;

    @Override
    protected void putInContext(final IMobyContext context, final Object putValuesInVar) {

        // Intercept the "legacy" value insertion to purge null content.
        if(inheritedPutValueInContext(context, putValuesInVar)){
            final ContextInstructionParamsVo editParams = (ContextInstructionParamsVo) putValuesInVar;

            ContextProxy proxy = (ContextProxy) CustomContextApiFacade.getInstance()
                    .retrieveProxy("com.zenravel.plugin.context.ContextProxy");
            if (proxy == null) {
                Log.e(TAG, "putInContext: proxy null ...");
                commandFailed(context, GET_APPLY_COUPON_ERROR_CODE, "putInContext: proxy null ...");
                return;
            }

            // The coupon result goes to a variable found by a fixed name, not by the instruction's
            // path. The instruction's own variable therefore receives only the reshaped value
            // written above.
            final VariableDefinitionVo varDef = proxy.getVariableDefinitionByName("cartitemlist");

            if (varDef == null) {
                Log.e(TAG, "putInContext: varDef null ...");
                commandFailed(context, GET_APPLY_COUPON_ERROR_CODE, "putInContext: varDef null ...");
                return;
            }

            try {

                final IContentAccessor accessor = context.getNotNullContentAccessor();
                final String orderId = CommerceCenter.getInstance().getCurrentCartOrderId();

                Object couponObject = ApplicationUtils.getValueInContext(accessor, "selected_coupon_code");

                // The instanceof tests reject null as well as other types. For the String-typed
                // orderId, this check fails only when it is null.
                if(!(orderId instanceof String) || !(couponObject instanceof String)) {
                    commandFailed(context, GET_APPLY_COUPON_ERROR_CODE, "Coupon or OrderId is Null");
                } else {
                    CommerceCenter.getInstance().applyCoupon(context, (String) couponObject, orderId, new Center.Callback<OldOrderDetail, FMException>() {
                        @Override
                        public void success(OldOrderDetail orderDetail) {
                            try {
                                // The map starts empty. With a null order detail, the empty map is
                                // still written to cartitemlist, and success is still reported if
                                // that write works.
                                HashMap<String, IEntity> hashMap = new HashMap<>();

                                if (orderDetail != null) {
                                    ContextUtils.putInContext(context.getContext(), accessor, "currentorder", orderDetail, true);
                                    if (orderDetail.getTotal() != null) {
                                        ContextUtils.putInContext(context.getContext(), accessor, "carttotalpriceformatted", orderDetail.getTotal().getFormatted(), true);
                                    }
                                    // The order's view models replace the empty map only when a
                                    // detail came back.
                                    hashMap = orderDetail.generateViewModels(context.getContext());

                                } else {
                                    Log.e(TAG, "success: OrderDetail null ...");
                                }

                                IContextContentAccessor contentAccessor = context.getNotNullContentAccessor().getContextContentAccessor();
                                contentAccessor.setScriptContainer(editParams.getScriptContext());
                                boolean result = contentAccessor.putValueInVariable(hashMap, varDef);

                                if (result) {
                                    ContextUtils.sendContextUpdatedNotification(context.getContext(), "/context/" + varDef.getKey());
                                    // Success reports the original instruction object, not the
                                    // order detail.
                                    commandsucceeded(context, putValuesInVar);
                                } else {
                                    Log.e(TAG, "success: contentAccessor.putValueInVariable(formattedPrice, varDef) failed ...");
                                    commandFailed(context, GET_APPLY_COUPON_ERROR_CODE, "contentAccessor.putValueInVariable(formattedPrice, varDef) failed");
                                }

                            } catch (MobyKException | ContextOperationException e ) {
                                e.printStackTrace();
                                commandFailed(context, GET_APPLY_COUPON_ERROR_CODE, e.getMessage());
                            }

                        }

                        @Override
                        public void failure(FMException resultCode) {
                            if (resultCode != null) {
                                Log.e(TAG, "failure: " + resultCode.getMessage());
                            }
                            // Unlike the other failure paths, this one uses the error code carried
                            // by the exception.
                            commandFailed(context, resultCode.getErrorCode(), resultCode.getMessage());
                        }
                    });
                }
            } catch (MobyKException | ContextOperationException e) {
                e.printStackTrace();
                commandFailed(context, GET_APPLY_COUPON_ERROR_CODE, e.getMessage());
            }
        }
    }

    /**
     * Writes the instruction's value into the variable named by its own path, reshaping the value
     * first. For a single ENTITY variable, a non-empty HashMap is reduced to one entry's value.
     * For a multiple variable, a MobytListVo becomes a map keyed by each entity's key alias. A
     * null value clears the variable. Returns true after a clear or a successful put, and false
     * when the put fails or a MobyKException is caught.
     */
    private boolean inheritedPutValueInContext(IMobyContext context, Object putValuesInVar) {
        try {
            final ContextInstructionParamsVo editParams = (ContextInstructionParamsVo) putValuesInVar;

            ContextProxy proxy = (ContextProxy) CustomContextApiFacade.getInstance()
                    .retrieveProxy("com.zenravel.plugin.context.ContextProxy");
            VariableDefinitionVo varDef = proxy.getVariableDefinitionByPath(editParams.getDefinition().getVariablePath());
            IContextContentAccessor contentAccessor =
                    context.getNotNullContentAccessor().getContextContentAccessor();
            contentAccessor.setScriptContainer(editParams.getScriptContext());

            if (editParams.getValueParams() != null && HashMap.class.isAssignableFrom(editParams.getValueParams().getClass())) {
                HashMap map = (HashMap) editParams.getValueParams();
                // Example: the map {"a": e1} for a single ENTITY variable becomes e1. With several
                // entries, only the first entry from the HashMap iterator is kept, and that is not
                // necessarily the first one inserted.
                if(map.size() > 0) {
                    // Multiple or non-ENTITY variables keep the map unchanged.
                    if (!varDef.getDefinition().isMultiple() && varDef.getDefinition().getType() == ObjectTypeEnum.ENTITY) {
                        Iterator<Map.Entry<String, Object>> iterator = (map).entrySet().iterator();
                        Map.Entry<String, Object> entry = iterator.next();
                        // setValueParams changes the instruction object itself, so the put below
                        // and any later reader of editParams see the reduced value.
                        editParams.setValueParams(entry.getValue());
                    }
                }
            }

            // Check if MobytListVo need to be unpacked
            if (editParams.getValueParams() != null &&
                    MobytListVo.class.isAssignableFrom(editParams.getValueParams().getClass())) {
                // A MobytListVo headed for a single variable is left as it is.
                if (varDef.getDefinition().isMultiple()) {
                    Map<String, IEntity> entitiesMap = new HashMap<>();
                    for (IEntity entity : ((MobytListVo) editParams.getValueParams()).getMobytList()) {
                        // Entities with the same key overwrite each other: two entities keyed "12"
                        // leave only the later one in the map.
                        String key = entity.getStringContentByAlias(varDef.getDefinition().getEntityKey());
                        entitiesMap.put(key, entity);
                    }
                    editParams.setValueParams(entitiesMap);
                }
            }
            // Check if null Object must be inserted in the variable
            if (editParams.getValueParams() == null) {
                contentAccessor.clearValueInVariable(varDef);
            } else {
                boolean result = contentAccessor.putValueInVariable(editParams.getValueParams(), varDef);

                if (!result) {
                    Log.e(TAG, "Unable to insert " + editParams.getValueParams() + " in " + editParams.getDefinition().getVariablePath());
                    return false;
                }
            }
            return true;
        } catch (MobyKException e) {
            Log.e(TAG, e.getMessage(), e);
            return false;
        }
    }
}
