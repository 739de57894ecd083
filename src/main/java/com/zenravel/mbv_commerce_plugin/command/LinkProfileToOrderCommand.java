/*
 * Links a profile to an order through CommerceCenter.linkProfileToOrder. execute first resolves
 * the order id, preferring the configured one and otherwise using the current cart's order id.
 * linkProfileToOrder then checks the profile id before making the asynchronous call. A missing id
 * ends in receiveFailure with ORDER_ID_EMPTY or PROFILE_IDMISSING, and no request is sent.
 */
package com.zenravel.mbv_commerce_plugin.command;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.base.ErrorCodes;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractLinkProfileToOrderCommand;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;

import java.util.HashMap;
import java.util.Map;

public class LinkProfileToOrderCommand extends AbstractLinkProfileToOrderCommand {
    /**
     * Holds the fully qualified class name and serves only for error logging; the error handler
     * receives commandName instead.
     */
    private static final String TAG = LinkProfileToOrderCommand.class.getName();

    String commandName = "LinkProfileToOrderCommand";

    @Override
    public void execute(IMobyContext context, Map<String, Object> parameters, SimpleInstruction.SimpleInstructionListener listener) {
        String order_id = getOrderId();


        if (order_id != null && !order_id.isEmpty())

            linkProfileToOrder(context, order_id, listener);

        else {
            // With no configured order id, the current cart's order is used. For example, a null
            // or empty configured id and a cart order "A1" link the profile to "A1".
            order_id = CommerceCenter.getInstance().getCurrentCartOrderId();

            if (order_id != null && !order_id.isEmpty())

                linkProfileToOrder(context, order_id, listener);

            else
                listener.receiveFailure(ErrorCodes.ORDER_ID_EMPTY.getErrorCode(), ErrorCodes.ORDER_ID_EMPTY.getErrorCode());
        }


    }

    public void linkProfileToOrder(final IMobyContext context, final String order_id, final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {

        // The profile id is checked after the order id, so a request lacking both reports
        // ORDER_ID_EMPTY rather than the profile error.
        String prodile_id = getProfileId();
        if (prodile_id != null && !prodile_id.isEmpty()) {

            HashMap<String, Object> apiParams = new HashMap<String, Object>();

            // The profile id goes both as a direct argument and inside the parameter map.
            apiParams.put("profile_id", prodile_id);

            CommerceCenter.getInstance().linkProfileToOrder(context, prodile_id, order_id, apiParams, new Center.Callback<Boolean, FMException>() {
                @Override
                public void success(Boolean aBoolean) {
                    simpleInstructionListener.receiveSuccess();

                }

                @Override
                public void failure(FMException e) {

                    // Logging only happens when an exception object exists, but the handler is
                    // still called with e even when it is null.
                    if (e != null) {
                        Log.e(TAG, "failure: " + e.getMessage());
                    }
                    CommerceCenter.getInstance().handleFMError(commandName, e, simpleInstructionListener);
                }
            });

        } else
            simpleInstructionListener.receiveFailure(ErrorCodes.PROFILE_IDMISSING.getErrorCode(), ErrorCodes.PROFILE_IDMISSING.getErrorCode());

    }
}
