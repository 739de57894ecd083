/*
 * Builds a GET JSON request whose response is parsed into GetMarketPlaceHomeResponse, carrying the
 * CommerceCenter API version header.
 */
package com.zenravel.mbv_commerce_plugin.request;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.request.response.GetMarketPlaceHomeResponse;
import com.zenravel.mk_commons_plugin.api.AbstractRequest;

import java.util.HashMap;

public class GetMarketPlaceHomeRequest extends AbstractRequest {
    /**
     * These fields are package-private and never assigned in this class, so the getters return
     * null until code in the same package sets them. The constructor does not add them as URL
     * parameters.
     */
    String address;
    String max;
    String shippingType;

    public GetMarketPlaceHomeRequest(IMobyContext pMobyContext) {
        super(pMobyContext.getContext(), Method.GET, BodyMediaType.JSON, "endpoint", GetMarketPlaceHomeResponse.class);
        HashMap<String, String> lHeaders = getmHeaders();
        lHeaders.put(CommerceCenter.getInstance().getHeaderKeyApiVersion(), CommerceCenter.getInstance().getApiVersion());
        setmHeaders(lHeaders);
    }

    public String getAddress() { return address; }

    public String getMax() { return max; }

    public String getShippingType() { return shippingType; }
}
