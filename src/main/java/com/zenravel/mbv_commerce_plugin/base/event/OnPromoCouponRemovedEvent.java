/*
 * Defines a plugin event fired when a promo coupon is removed, carrying the coupon id and the
 * cart.
 */
package com.zenravel.mbv_commerce_plugin.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;
import com.zenravel.mbv_commerce_plugin.entity.Cart;

@PluginEvent.EventName(key = "mbv_commerce_plugin.onPromoCouponRemoved")
public class OnPromoCouponRemovedEvent extends PluginEvent {

    @Parameter(key = "coupon_id")
    private String mCouponId;

    /**
     * Typed as the concrete Cart entity, whereas the applied-coupon event uses the ICart interface
     * under the same cart key.
     */
    @Parameter(key = "cart")
    private Cart   mCart;


    public OnPromoCouponRemovedEvent setCart(Cart pCart) {
        mCart = pCart;
        return this;
    }

    public OnPromoCouponRemovedEvent setCouponId(String pCouponId) {
        mCouponId = pCouponId;
        return this;
    }


    public OnPromoCouponRemovedEvent(IMobyContext pContext) {
        super(pContext);
    }
}
