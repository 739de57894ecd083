/*
 * Tells whether the current cart's subtotal has reached the minimum amount from its shipping
 * limits.
 */
package com.zenravel.application.context;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.plugin.context.value.IValueContext;

public class MinimumAmountReachedContext implements IValueContext<Boolean> {
    @Override
    public Boolean get(IMobyContext mobyKActivityContext) {
        Cart cart = CommerceCenter.getInstance().getCurrentCart();
        // Equal counts as reached: with a minimum of 1500, a subtotal of 1500 gives true and 1499
        // gives false. A null cart gives false; the footer and shipping limits are assumed
        // present.
        if (cart != null && cart.getFooter().getSubtotal().getPrice().getAmount() >= cart.getShippingLimits().getMinamount())
        {
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public void clear(IMobyContext mobyKActivityContext) {

    }

    @Override
    public boolean set(IMobyContext mobyKActivityContext, Boolean s) {
        return false;
    }
}
