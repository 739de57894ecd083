/*
 * Builds a POST form-data request for a given id, carrying the CommerceCenter API version header.
 */
package com.zenravel.mbv_commerce_plugin.request;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.request.response.GetProfileResponse;
import com.zenravel.mk_commons_plugin.api.AbstractRequest;

import java.util.HashMap;

public class BookingTableRequest extends AbstractRequest {
    String id;

    public BookingTableRequest(IMobyContext pMobyContext, String pProfile) {
        super(pMobyContext.getContext(), Method.POST, BodyMediaType.FORM_DATA, "endpoint", GetProfileResponse.class);
        HashMap<String, String> lHeaders = getmHeaders();
        lHeaders.put(CommerceCenter.getInstance().getHeaderKeyApiVersion(), CommerceCenter.getInstance().getApiVersion());
        setmHeaders(lHeaders);
        // The id is kept for getId and is not added to the request here.
        id = pProfile;

        // Although GetProfileResponse is declared as the response class, setNoNeedToParse(true)
        // asks the base class to skip parsing.
        setNoNeedToParse(true);
    }

    public String getId() { return id; }
}
