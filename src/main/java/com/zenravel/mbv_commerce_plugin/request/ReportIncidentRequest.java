/*
 * Describes a form-data POST with no parameters of its own that names GetProfileResponse as its
 * response class and is also flagged with setNoNeedToParse(true). Its only other setup is the API
 * version header, whose key and value both come from the CommerceCenter singleton.
 */
package com.zenravel.mbv_commerce_plugin.request;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.request.response.GetProfileResponse;
import com.zenravel.mk_commons_plugin.api.AbstractRequest;

import java.util.HashMap;

public class ReportIncidentRequest extends AbstractRequest{


    public ReportIncidentRequest(IMobyContext pIMobyContext) {
        super(pIMobyContext.getContext(),
                Method.POST,
                AbstractRequest.BodyMediaType.FORM_DATA,
                "endpoint",
                GetProfileResponse.class);

        HashMap headers = getmHeaders();
        headers.put(CommerceCenter.getInstance().getHeaderKeyApiVersion(), CommerceCenter.getInstance().getApiVersion());
        setmHeaders(headers);
        setNoNeedToParse(true);
    }

}
