/*
 * Reads the shipping type string from the current cart held by CommerceCenter; the context is
 * read-only, as set returns false and clear does nothing.
 */
package com.zenravel.application.context;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.plugin.context.value.IValueContext;

/** CartShippingTypeContext
 *
 * Context class that return the shipping type of the current cart (pickup delivery)
 */
public class CartShippingTypeContext implements IValueContext<String> {
    @Override
    public String get(IMobyContext minobyKActivityContext) {
        Cart cart = CommerceCenter.getInstance().getCurrentCart();
        // Either a missing cart or a cart without a shipping type yields null, so callers must
        // handle a null value.
        if (cart != null && cart.getShippingtype() != null) {
            return cart.getShippingtype().getShippingtype();
        } else
            return null;
    }

    @Override
    public void clear(IMobyContext mobyKActivityContext) {

    }

    @Override
    public boolean set(IMobyContext iMobyContext, String s) {
        return false;
    }
}
