/*
 * Defines a plugin event fired after a promo coupon is applied, carrying the coupon id and the
 * cart it was applied to.
 */
package com.zenravel.mbv_commerce_plugin.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;
import com.zenravel.mbv_commerce_plugin.base.entity.ICart;

@PluginEvent.EventName(key = "mbv_commerce_plugin.onPromoCouponApplied")
public class OnPromoCouponAppliedEvent extends PluginEvent {

    @Parameter(key = "coupon_id")
    private String mCouponId;

    /**
     * ApplyCouponCommand fills this with the current cart, read from CommerceCenter after the
     * coupon call succeeds.
     */
    @Parameter(key = "cart")
    private ICart mCart;


    public OnPromoCouponAppliedEvent setCouponId(String pCouponId) {
        mCouponId = pCouponId;
        return this;
    }

    public OnPromoCouponAppliedEvent setCart(ICart pCart) {
        mCart = pCart;
        return this;
    }

    public OnPromoCouponAppliedEvent(IMobyContext pContext) {
        super(pContext);
    }
}
