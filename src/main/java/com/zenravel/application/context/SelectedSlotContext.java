/*
 * Supplies the selected Slot. get prefers a slot built from the current cart's wish time and falls
 * back to the static slot that set stores and clear nulls.
 */
package com.zenravel.application.context;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.mbv_commerce_plugin.entity.Slot;
import com.zenravel.plugin.context.value.IValueContext;

public class SelectedSlotContext implements IValueContext<Slot>{

    /**
     * Static, so the stored slot is shared by every instance.
     */
    static Slot mSelectedSlot;

    /**
     * Returns the stored slot directly and ignores any wish time on the cart, so it can differ
     * from get.
     */
    public static Slot getSelectedSlot(){
        return mSelectedSlot;
    }

    @Override
    public Slot get(IMobyContext iMobyActivity) {
        Cart cart = CommerceCenter.getInstance().getCurrentCart();
        if(cart!=null && cart.getWishTime()!=null){
            return Slot.generateSlot(cart.getWishTime());
        }
        return mSelectedSlot;
    }

    @Override
    public boolean set(IMobyContext iMobyActivity, Slot slot) {
        mSelectedSlot = slot;
        return true;

    }

    @Override
    public void clear(IMobyContext iMobyActivity) {
        mSelectedSlot = null;

    }
}
