/*
 * Builds a GET JSON request for an order, parsed into AvailabilitySlots, with the API version
 * header and an optional day URL parameter.
 */
package com.zenravel.mbv_commerce_plugin.request;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.AvailabilitySlots;
import com.zenravel.mk_commons_plugin.api.AbstractRequest;

import java.util.HashMap;

@Deprecated
public class GetAvailabilitySlotsRequest extends AbstractRequest {
    String orderId;
    String day;

    public GetAvailabilitySlotsRequest(IMobyContext pMobyContext, String pOrderId) {
        super(pMobyContext.getContext(), Method.GET, BodyMediaType.JSON, "endpoint", AvailabilitySlots.class);
        HashMap<String, String> lHeaders = getmHeaders();
        lHeaders.put(CommerceCenter.getInstance().getHeaderKeyApiVersion(), CommerceCenter.getInstance().getApiVersion());
        setmHeaders(lHeaders);
        // The order id is stored only; nothing in this class adds it to the URL parameters.
        orderId = pOrderId;
    }

    public void setDay(String pDay) {
        // A null or empty day is ignored and leaves both the URL parameters and the day field
        // unchanged. Otherwise the value is added as the day parameter and remembered in the
        // field.
        if (pDay != null && !pDay.isEmpty()) {
            this.addUrlParams("day", pDay);
            day = pDay;
        }
    }
}
