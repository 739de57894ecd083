/*
 * Refreshes the cart and stores its formatted total price, a String, in the instruction's target
 * variable. A missing total or missing formatted text fails with REFRESH_ERROR_CODE before any
 * write happens.
 */
package com.zenravel.old_foodmarket.foodmarket.command.deprecated;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.mbv_commerce_plugin.entity.Price;

public class OldGetCartTotalPriceCommand extends OldAbstractRefreshCartCommand {
    @Override
    protected void doCommand(final IMobyContext context, final Cart cart) {
        Price total = cart.getTotal();
        if (total == null) {
            Log.e(TAG, "success: total == null ...");
            commandFailed(context, REFRESH_ERROR_CODE, "total == null");
            return;
        }

        // The variable receives the formatted text, not the Price object.
        String formattedPrice = total.getFormatted();
        if (formattedPrice == null) {
            Log.e(TAG, "success: formatted == null ...");
            commandFailed(context, REFRESH_ERROR_CODE, "formatted == null");
            return;
        }

        try {
            saveInContext(context, formattedPrice);
        } catch (MobyKException e) {
            e.printStackTrace();
            commandFailed(context, REFRESH_ERROR_CODE, e.getMessage());
        }
    }
}
