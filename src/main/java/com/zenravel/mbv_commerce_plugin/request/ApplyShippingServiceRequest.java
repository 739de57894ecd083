/*
 * Builds a POST form-data request whose response is parsed into Cart, with the API version header
 * from CommerceCenter added to the inherited headers.
 */
package com.zenravel.mbv_commerce_plugin.request;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.mk_commons_plugin.api.AbstractRequest;

import java.util.HashMap;

public class ApplyShippingServiceRequest extends AbstractRequest {
    String orderId;
    String uuid;

    public ApplyShippingServiceRequest(IMobyContext pMobyContext, String pOrderId, String pUuid) {
        super(pMobyContext.getContext(), Method.POST, BodyMediaType.FORM_DATA, "endpoint", Cart.class);
        // The map is written back with setmHeaders, so the added entry applies even if the getter
        // returns a separate map.
        HashMap<String, String> lHeaders = getmHeaders();
        lHeaders.put(CommerceCenter.getInstance().getHeaderKeyApiVersion(), CommerceCenter.getInstance().getApiVersion());
        setmHeaders(lHeaders);
        // Stored only on this object; the constructor adds neither value to the headers or URL
        // parameters.
        orderId = pOrderId;
        uuid = pUuid;
    }

    public String getOrderId() { return orderId; }

    public String getUuid() { return uuid; }
}
