/*
 * Reloads the current cart through CommerceCenter.refreshCart and reports the outcome to the
 * listener. Errors are routed to the shared handler under this command's tag.
 */
package com.zenravel.mbv_commerce_plugin.command;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractRefreshCartCommandCommand;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;

import java.util.Map;

public class RefreshCartCommandCommand extends AbstractRefreshCartCommandCommand {

    private static final String TAG = "RefreshCartCommandCommand";

    @Override
    public void execute(final IMobyContext context, Map<String, Object> parameters, final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {

        CommerceCenter.getInstance().refreshCart(context, new Center.Callback<Cart, FMException>() {
            @Override
            public void success(Cart cart) {
                // The returned cart is not stored as a result; the command only signals that the
                // reload completed.
                simpleInstructionListener.receiveSuccess();
            }

            @Override
            public void failure(FMException e) {
                CommerceCenter.getInstance().handleFMError(TAG, e, simpleInstructionListener);
            }
        });
    }
}
