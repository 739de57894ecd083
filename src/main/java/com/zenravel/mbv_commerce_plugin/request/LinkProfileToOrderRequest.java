/*
 * Describes a form-data POST that carries an order id and a profile id and declares Boolean as its
 * response type. Like the other requests in this package, it adds the commerce API version header
 * to the headers inherited from AbstractRequest.
 */
package com.zenravel.mbv_commerce_plugin.request;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mk_commons_plugin.api.AbstractRequest;

import java.util.HashMap;

public class LinkProfileToOrderRequest extends AbstractRequest{

    String orderId;
    String profileId;

    public LinkProfileToOrderRequest(IMobyContext mIMobyContext, String orderId, String profileId) {
        super(  mIMobyContext.getContext(),
                Method.POST,
                AbstractRequest.BodyMediaType.FORM_DATA,
                "endpoint",
                Boolean.class);

        // The header map is read, extended and handed back through setmHeaders, so headers the
        // base class already holds stay next to the version entry.
        HashMap headers = getmHeaders();
        headers.put(CommerceCenter.getInstance().getHeaderKeyApiVersion(), CommerceCenter.getInstance().getApiVersion());
        setmHeaders(headers);

        // The request is flagged with setNoNeedToParse(true).
        setNoNeedToParse(true);
        this.orderId = orderId;
        this.profileId = profileId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProfileId() {
        return profileId;
    }
}
