/*
 * Builds a GET JSON request whose response is parsed into a Store array rather than a single
 * Store, carrying the CommerceCenter API version header.
 */
package com.zenravel.mbv_commerce_plugin.request;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.Store;
import com.zenravel.mk_commons_plugin.api.AbstractRequest;

import java.util.ArrayList;
import java.util.HashMap;

public class GetStoresRequest extends AbstractRequest {
    /**
     * These fields are package-private and never assigned in this class, so the getters, including
     * getShippingTypes, return null until code in the same package sets them; the constructor adds
     * none of them as URL parameters.
     */
    String address;
    String max;
    ArrayList<String> shippingTypes;

    public GetStoresRequest(IMobyContext pMobyContext) {
        super(pMobyContext.getContext(), Method.GET, BodyMediaType.JSON, "endpoint", Store[].class);
        HashMap<String, String> lHeaders = getmHeaders();
        lHeaders.put(CommerceCenter.getInstance().getHeaderKeyApiVersion(), CommerceCenter.getInstance().getApiVersion());
        setmHeaders(lHeaders);
    }

    public String getAddress() { return address; }

    public String getMax() { return max; }

    public ArrayList<String> getShippingTypes() { return shippingTypes; }
}
