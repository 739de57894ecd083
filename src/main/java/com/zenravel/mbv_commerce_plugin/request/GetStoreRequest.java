/*
 * Builds a GET JSON request for one id whose response is parsed into a single Store, carrying the
 * CommerceCenter API version header.
 */
package com.zenravel.mbv_commerce_plugin.request;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.Store;
import com.zenravel.mk_commons_plugin.api.AbstractRequest;

import java.util.HashMap;

public class GetStoreRequest  extends AbstractRequest {
    String id;

    public GetStoreRequest(IMobyContext pMobyContext, String pId) {
        super(pMobyContext.getContext(), Method.GET, BodyMediaType.JSON, "endpoint", Store.class);
        HashMap<String, String> lHeaders = getmHeaders();
        lHeaders.put(CommerceCenter.getInstance().getHeaderKeyApiVersion(), CommerceCenter.getInstance().getApiVersion());
        setmHeaders(lHeaders);
        // Kept for getId; the constructor does not add it to the URL parameters.
        id = pId;
    }

    public String getId() { return id; }
}
