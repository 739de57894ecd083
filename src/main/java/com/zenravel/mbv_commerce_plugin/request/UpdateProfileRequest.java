/*
 * Describes a form-data PUT that carries one profile id and maps its reply into
 * GetProfileResponse. The CommerceCenter API version header is added to the inherited headers
 * before the id is stored.
 */
package com.zenravel.mbv_commerce_plugin.request;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.request.response.GetProfileResponse;
import com.zenravel.mk_commons_plugin.api.AbstractRequest;

import java.util.HashMap;

public class UpdateProfileRequest extends AbstractRequest {

    String id;


    public UpdateProfileRequest(IMobyContext pIMobyContext, String id) {
        super(  pIMobyContext.getContext(),
                Method.PUT,
                AbstractRequest.BodyMediaType.FORM_DATA,
                "endpoint",
                GetProfileResponse.class);

        HashMap headers = getmHeaders();
        headers.put(CommerceCenter.getInstance().getHeaderKeyApiVersion(), CommerceCenter.getInstance().getApiVersion());
        setmHeaders(headers);

        this.id = id;
    }

    public String getId() {
        return id;
    }
}
