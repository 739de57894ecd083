/*
 * Formats the current cart's minimum order amount as euro text, converting the stored cent value
 * by dividing by 100.
 */
package com.zenravel.application.context;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.plugin.context.value.IValueContext;

public class CartMinimumAmountNeededContext implements IValueContext<String> {
    @Override
    public String get(IMobyContext minobyKActivityContext) {

        Cart c = CommerceCenter.getInstance().getCurrentCart();
        double priceCent=c.getShippingLimits().getMinamount();
        // Double concatenation keeps the decimal form: a minimum of 1500 cents gives 15.0 and the
        // text "15.0 €". The cart and its shipping limits are assumed non-null here.
        double priceEuros= priceCent/100.0;

        String text= priceEuros+ " €";
        return text;
    }

    @Override
    public void clear(IMobyContext mobyKActivityContext) {

    }

    @Override
    public boolean set(IMobyContext iMobyContext, String s) {
        return false;
    }
}
