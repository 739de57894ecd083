/*
 * Builds the cart view from GetCart2Command. It runs that command with its own listener. On
 * success it exposes the cart only when the cart holds at least one item, and it sets the total to
 * 0. Failures are passed on to the caller's listener. The exception is the STORE_ID_EMPTY error
 * code, which is turned into a success with total 0 and no cart set.
 */
package com.zenravel.application.command;

import com.zenravel.application.base.command.AbstractGetCartViewCommand;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.base.ErrorCodes;
import com.zenravel.mbv_commerce_plugin.command.GetCart2Command;
import com.zenravel.mbv_commerce_plugin.entity.Cart;

import java.util.HashMap;
import java.util.Map;

public class GetCartViewCommand extends AbstractGetCartViewCommand {

    @Override
    public void execute(IMobyContext context, Map<String, Object> args, SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
        final GetCart2Command command = new GetCart2Command();
        command.execute(context, args, new SimpleInstruction.SimpleInstructionListener() {
            @Override
            public void receiveSuccess() {
                Cart cart = command.getResultCart();

                // The result is cleared first so that a null or empty cart (nbItem 0) leaves the
                // view with no cart.
                setResultCart(null);
                if (cart != null && cart.getNbItem() > 0) {
                    setResultCart(command.getResultCart());
                }

                setTotal(0);

                simpleInstructionListener.receiveSuccess();
            }

            @Override
            public void receiveSuccess(HashMap<String, Object> hashMap) {
                // The map form of success is not supported here and throws
                // UnsupportedOperationException.
                throw new UnsupportedOperationException();
            }

            @Override
            public void receiveFailure(int i, String s) {
                simpleInstructionListener.receiveFailure(i, s);
            }

            @Override
            public void receiveFailure(int i, String s, Throwable throwable) {
                simpleInstructionListener.receiveFailure(i, s, throwable);
            }

            @Override
            public void receiveFailure(String s, String s1) {
                // A missing store id is not an error for the view: for example, code
                // STORE_ID_EMPTY gives total 0 and receiveSuccess, while any other code is passed
                // on.
                if (s != null && s.equals(ErrorCodes.STORE_ID_EMPTY.getErrorCode())) {
                    setTotal(0);
                    simpleInstructionListener.receiveSuccess();
                } else {
                    simpleInstructionListener.receiveFailure(s, s1);
                }
            }

            @Override
            public void receiveFailure(String s, String s1, Throwable throwable) {
                if (s != null && s.equals(ErrorCodes.STORE_ID_EMPTY.getErrorCode())) {
                    setTotal(0);
                    simpleInstructionListener.receiveSuccess();
                } else {
                    // Only the code and the message are passed on; the throwable received here
                    // does not reach the caller's listener.
                    simpleInstructionListener.receiveFailure(s, s1);
                }
            }
        });
    }
}
