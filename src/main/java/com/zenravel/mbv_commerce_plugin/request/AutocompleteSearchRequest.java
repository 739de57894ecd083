/*
 * Builds a GET JSON request whose response is parsed into AutocompleteSearchResponse. It adds only
 * the CommerceCenter API version header and sets no query parameters in this class.
 */
package com.zenravel.mbv_commerce_plugin.request;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.request.response.AutocompleteSearchResponse;
import com.zenravel.mk_commons_plugin.api.AbstractRequest;

import java.util.HashMap;

public class AutocompleteSearchRequest extends AbstractRequest {


    public AutocompleteSearchRequest(IMobyContext pMobyContext) {
        super(pMobyContext.getContext(), Method.GET, BodyMediaType.JSON, "endpoint", AutocompleteSearchResponse.class);
        // Read, extend and write back, so the header set by the base class is kept.
        HashMap<String, String> lHeaders = getmHeaders();
        lHeaders.put(CommerceCenter.getInstance().getHeaderKeyApiVersion(), CommerceCenter.getInstance().getApiVersion());
        setmHeaders(lHeaders);
    }
}
