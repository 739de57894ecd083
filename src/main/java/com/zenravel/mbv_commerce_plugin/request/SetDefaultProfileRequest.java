/*
 * Describes a form-data POST, flagged with setNoNeedToParse(true) and typed Boolean, that carries
 * one profile id. The CommerceCenter API version header is added to the inherited headers.
 */
package com.zenravel.mbv_commerce_plugin.request;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mk_commons_plugin.api.AbstractRequest;

import java.util.HashMap;

public class SetDefaultProfileRequest extends AbstractRequest{


    String id;

    public SetDefaultProfileRequest(IMobyContext pIMobyContext, String id) {
        super(  pIMobyContext.getContext(),
                Method.POST,
                AbstractRequest.BodyMediaType.FORM_DATA,
                "endpoint",
                Boolean.class);

        HashMap headers = getmHeaders();
        headers.put(CommerceCenter.getInstance().getHeaderKeyApiVersion(), CommerceCenter.getInstance().getApiVersion());
        setmHeaders(headers);

        // The id passed in is kept as given, with no null or empty check, and getId returns it.
        this.id = id;
        setNoNeedToParse(true);
    }

    public String getId() {
        return id;
    }
}
