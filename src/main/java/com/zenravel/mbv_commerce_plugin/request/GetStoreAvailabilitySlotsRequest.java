/*
 * Builds a GET JSON request for one store and shipping time whose response is parsed into
 * AvailabilitySlots, carrying the CommerceCenter API version header.
 */
package com.zenravel.mbv_commerce_plugin.request;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.AvailabilitySlots;
import com.zenravel.mk_commons_plugin.api.AbstractRequest;

import java.util.HashMap;

public class GetStoreAvailabilitySlotsRequest extends AbstractRequest {
    String mShippingTime;
    String mStoreId;

    /**
     * The store id comes before the shipping time; both are plain strings, so swapping them
     * compiles without error.
     */
    public GetStoreAvailabilitySlotsRequest(IMobyContext pMobyContext, String pStoreId, String pShippingTime) {
        super(pMobyContext.getContext(), Method.GET, BodyMediaType.JSON, "endpoint", AvailabilitySlots.class);
        HashMap<String, String> lHeaders = getmHeaders();
        lHeaders.put(CommerceCenter.getInstance().getHeaderKeyApiVersion(), CommerceCenter.getInstance().getApiVersion());
        setmHeaders(lHeaders);
        // Stored only and exposed through the getters; the constructor adds neither to the URL
        // parameters.
        mStoreId = pStoreId;
        mShippingTime = pShippingTime;
    }

    public String getStoreId() { return mStoreId; }

    public String getShippingTime() { return mShippingTime; }
}
