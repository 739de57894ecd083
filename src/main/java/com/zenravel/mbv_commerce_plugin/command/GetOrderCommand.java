/*
 * Loads one order's detail by the order id input through CommerceCenter and stores it as the
 * command's result. A null or empty id fails at once with ORDER_ID_EMPTY, using the code as both
 * code and message, and no request is made. On success a null detail is still reported as success,
 * with a total of 0 instead of 1. Request failures go to handleFMError under commandName.
 */
package com.zenravel.mbv_commerce_plugin.command;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.base.ErrorCodes;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractGetOrderCommand;
import com.zenravel.mbv_commerce_plugin.entity.OrderDetail;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;

import java.util.Map;

public class GetOrderCommand extends AbstractGetOrderCommand {
    private static final String TAG = GetOrderCommand.class.getName();
    /**
     * Label passed to handleFMError so that errors are attributed to this command.
     */
    String commandName = "GetOrderCommand";
    @Override
    public void execute(final IMobyContext iMobyContext, Map<String, Object> map, final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {

        String orderId = getOrderid();
        if (orderId == null || orderId.isEmpty()) {
            simpleInstructionListener.receiveFailure(ErrorCodes.ORDER_ID_EMPTY.getErrorCode(),ErrorCodes.ORDER_ID_EMPTY.getErrorCode());
        } else {
            CommerceCenter.getInstance().newGetOrderDetail(iMobyContext, orderId, new Center.Callback<OrderDetail, FMException>() {
                @Override
                public void success(OrderDetail orderDetail) {
                    setResultOrder(orderDetail);
                    setTotal(orderDetail != null ? 1 : 0);
                    simpleInstructionListener.receiveSuccess();
                }
                @Override
                public void failure(FMException e) {
                    CommerceCenter.getInstance().handleFMError(commandName, e, simpleInstructionListener);
                }
            });
        }
    }
}
