/*
 * Lists the payment methods usable for an order. execute takes the command's order id or falls
 * back to the current cart's order id, and fails with ORDER_ID_EMPTY when neither is non-empty.
 * getPaymentsMethods then requests the methods, keeps only those flagged available, and publishes
 * that filtered list together with its size.
 */
package com.zenravel.mbv_commerce_plugin.command;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.base.ErrorCodes;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractGetAvailablePaymentMethodsCommand;
import com.zenravel.mbv_commerce_plugin.entity.PaymentMethod;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;

import java.util.ArrayList;
import java.util.Map;

/**
 * Command for getting available payment methods.
 *
 */
public class GetAvailablePaymentMethodsCommand extends AbstractGetAvailablePaymentMethodsCommand {

    String commandName = "GetAvailablePaymentMethodsCommand";

    @Override
    public void execute(IMobyContext context, Map<String, Object> params,
            final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {

        String orderId = getOrderId();
        // The explicit order id wins; the current cart is consulted only when it is null or empty.
        if (orderId == null || orderId.isEmpty()) {
            String cartId = CommerceCenter.getInstance().getCurrentCartOrderId();
            if (cartId == null || cartId.isEmpty()) {
                simpleInstructionListener.receiveFailure(ErrorCodes.ORDER_ID_EMPTY.getErrorCode(),
                        ErrorCodes.ORDER_ID_EMPTY.getErrorCode());
            } else {
                getPaymentsMethods(context, cartId, simpleInstructionListener);
            }
        } else {
            // Request call
            getPaymentsMethods(context, orderId, simpleInstructionListener);

        } // End if-else isEmpty OrderId
    }

    public void getPaymentsMethods(IMobyContext context, String orderId,
            final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {

        // Request call
        CommerceCenter.getInstance().getAvailablePaymentMethods(context, orderId,
                new Center.Callback<ArrayList<PaymentMethod>, FMException>() {

                    @Override
                    public void success(ArrayList<PaymentMethod> result) {

                        // Only methods flagged available are kept. Example: the server returns
                        // three methods, one of them unavailable, so the result list holds two and
                        // the total is 2.
                        ArrayList<PaymentMethod> availablePaymentMethods = new ArrayList<PaymentMethod>();
                        for (PaymentMethod paymentMethod : result) {
                            if (paymentMethod.getAvailable()) {
                                availablePaymentMethods.add(paymentMethod);
                            }
                        }

                        setResultAvailablePaymentMethods(availablePaymentMethods);
                        setTotal(availablePaymentMethods.size());
                        simpleInstructionListener.receiveSuccess();

                    }

                    @Override
                    public void failure(FMException error) {
                        // Server errors are passed to handleFMError under this command's name.
                        CommerceCenter.getInstance().handleFMError(commandName, error, simpleInstructionListener);
                    }
                });

    }

}
