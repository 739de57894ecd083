/*
 * Declares a plugin event keyed "requestApplyCoupon" that carries a coupon string under "coupon",
 * set by a chainable setter.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;

@PluginEvent.EventName(key = "requestApplyCoupon")
public class RequestApplyCouponEvent extends PluginEvent {

    @Parameter(key = "coupon")
    private String mCoupon;

    /**
     * Stores the string as given, with no trimming or validation.
     */
    public RequestApplyCouponEvent setCoupon(String coupon) {
        this.mCoupon = coupon;
        return this;
    }

    public RequestApplyCouponEvent(IMobyContext context) {
        super(context);
    }

}
