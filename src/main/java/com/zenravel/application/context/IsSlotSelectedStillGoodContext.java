/*
 * Checks whether the wish time stored on the current cart still matches the date string of the
 * slot held by SelectedSlotContext.
 */
package com.zenravel.application.context;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.plugin.context.value.IValueContext;

public class IsSlotSelectedStillGoodContext implements IValueContext<Boolean> {
    @Override
    public Boolean get(IMobyContext mobyKActivityContext) {
        Cart cart = CommerceCenter.getInstance().getCurrentCart();
        // When the cart, its wish time or the selected slot is missing there is nothing to
        // compare, so the answer defaults to true.
        if (cart != null && cart.getWishTime()!=null && SelectedSlotContext.getSelectedSlot() != null) {
            return cart.getWishTime().equals(SelectedSlotContext.getSelectedSlot().getDateString());
        }
        else {
            return true;
        }
    }

    @Override
    public boolean set(IMobyContext mobyKActivityContext, Boolean b) {
        // Nothing is stored; the passed flag is simply returned.
        return b;
    }

    @Override
    public void clear(IMobyContext mobyKActivityContext) {

    }
}
