/*
 * Fetches the shipping methods for an order and publishes them together with the first valid one.
 * execute takes the order id input and falls back to the current cart's order id when the input is
 * null or empty. It fails with ORDER_ID_EMPTY only when both are missing. getShippingMethods then
 * calls CommerceCenter and sets the list, the first method whose getValid() is true, and a total
 * equal to the list size.
 */
package com.zenravel.mbv_commerce_plugin.command;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.base.ErrorCodes;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractGetShippingMethodsCommand;
import com.zenravel.mbv_commerce_plugin.entity.ShippingMethod;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;

import java.util.ArrayList;
import java.util.Map;

public class GetShippingMethodsCommand extends AbstractGetShippingMethodsCommand {
    String commandName = "GetShippingMethodsCommand";
    @Override
    public void execute(IMobyContext iMobyContext, Map<String, Object> map, SimpleInstruction.SimpleInstructionListener listener) {
        String orderId= getOrderid();
        if (orderId == null || orderId.isEmpty()) {
            // With this fallback, omitting the order id makes the command act on the cart
            // currently held by CommerceCenter.
            String orderId2 = CommerceCenter.getInstance().getCurrentCartOrderId();
            if (orderId2 == null || orderId2.isEmpty()) {
                // The error code string is passed as both the code and the message.
                listener.receiveFailure(ErrorCodes.ORDER_ID_EMPTY.getErrorCode(), ErrorCodes.ORDER_ID_EMPTY.getErrorCode());
            } else
                getShippingMethods(iMobyContext,orderId2, listener);
        }
        else {
            getShippingMethods(iMobyContext,orderId, listener);
        }
    }
    /**
     * Sends the request for an already resolved order id; errors go to handleFMError under
     * commandName.
     */
    public void getShippingMethods(IMobyContext iMobyContext, String orderId, final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
        CommerceCenter.getInstance().getShippingMethods(iMobyContext, orderId, new Center.Callback<ArrayList<ShippingMethod>, FMException>() {
            @Override
            public void success(ArrayList<ShippingMethod> shippingMethods) {
                setResultShippingMethods(shippingMethods);
                // Stops at the first valid method in list order. When none is valid the
                // first-available result is left unset, but the full list and its size are still
                // reported.
                for(ShippingMethod shipm:shippingMethods) {

                    if (shipm.getValid()) {
                        setResultFirstMethodAvailable(shipm);
                        break;
                    }

                }
                setTotal(shippingMethods.size());
                simpleInstructionListener.receiveSuccess();
            }
            @Override
            public void failure(FMException e) {
                CommerceCenter.getInstance().handleFMError(commandName, e, simpleInstructionListener);
            }
        });
    }

}
