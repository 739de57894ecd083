/*
 * Builds a GET request with form-data body type whose response is parsed into Discount, carrying
 * the coupon code and the CommerceCenter API version header.
 */
package com.zenravel.mbv_commerce_plugin.request;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.Discount;
import com.zenravel.mk_commons_plugin.api.AbstractRequest;

import java.util.HashMap;

public class GetDiscountFromCoupon extends AbstractRequest {
    String coupon;

    public GetDiscountFromCoupon(IMobyContext pMobyContext, String pCoupon) {
        super(pMobyContext.getContext(), Method.GET, BodyMediaType.FORM_DATA, "endpoint", Discount.class);
        HashMap<String, String> lHeaders = getmHeaders();
        lHeaders.put(CommerceCenter.getInstance().getHeaderKeyApiVersion(), CommerceCenter.getInstance().getApiVersion());
        setmHeaders(lHeaders);
        coupon = pCoupon;
    }

    public String getCoupon() { return coupon; }
    /**
     * Replaces only the stored field. Nothing here adds the coupon to the URL parameters, so
     * whoever sends the request must read it through getCoupon.
     */
    public void setCoupon(String pCoupon) { coupon = pCoupon; }
}
