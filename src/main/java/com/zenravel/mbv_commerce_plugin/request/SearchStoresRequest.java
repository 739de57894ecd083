/*
 * Describes a JSON GET whose reply is read into SearchStoresResponse, with the CommerceCenter API
 * version header added to the inherited headers.
 */
package com.zenravel.mbv_commerce_plugin.request;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.request.response.SearchStoresResponse;
import com.zenravel.mk_commons_plugin.api.AbstractRequest;

import java.util.HashMap;

public class SearchStoresRequest extends AbstractRequest {

    /**
     * These fields are package-private and nothing in this class sets them, so they stay null
     * unless code in this package assigns them. max is held as a String, not a number.
     */
    String address;
    String max;
    String shippingType;

    public SearchStoresRequest(IMobyContext pIMobyContext) {
        super(  pIMobyContext.getContext(),
                Method.GET,
                AbstractRequest.BodyMediaType.JSON,
                "endpoint",
                SearchStoresResponse.class);

        HashMap headers = getmHeaders();
        headers.put(CommerceCenter.getInstance().getHeaderKeyApiVersion(), CommerceCenter.getInstance().getApiVersion());
        setmHeaders(headers);

    }

    public String getAddress() {
        return address;
    }

    public String getMax() {
        return max;
    }

    public String getShippingType() {
        return shippingType;
    }



}
