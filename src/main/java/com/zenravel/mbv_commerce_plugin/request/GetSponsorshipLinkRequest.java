/*
 * Builds a GET request with form-data body type whose response is parsed into Sponsorship,
 * carrying a user id, a store id and the CommerceCenter API version header.
 */
package com.zenravel.mbv_commerce_plugin.request;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.Sponsorship;
import com.zenravel.mk_commons_plugin.api.AbstractRequest;

import java.util.HashMap;

public class GetSponsorshipLinkRequest  extends AbstractRequest {
    String userId;
    String storeId;

    public GetSponsorshipLinkRequest(IMobyContext pMobyContext, String pUserId, String pStoreId) {
        super(pMobyContext.getContext(), Method.GET, BodyMediaType.FORM_DATA, "endpoint", Sponsorship.class);
        HashMap<String, String> lHeaders = getmHeaders();
        lHeaders.put(CommerceCenter.getInstance().getHeaderKeyApiVersion(), CommerceCenter.getInstance().getApiVersion());
        setmHeaders(lHeaders);
        // Both ids are stored only on this object and read back through the getters; the
        // constructor does not add either one as a URL parameter.
        userId = pUserId;
        storeId = pStoreId;
    }

    public String getUserId() { return userId; }

    public String getStoreId() { return storeId; }
}
