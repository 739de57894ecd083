/*
 * Describes a form-data PUT that carries an order id and a uuid and names CheckoutResponse from
 * the old foodmarket model package as its response class. It adds the CommerceCenter API version
 * header to the inherited headers.
 */
package com.zenravel.mbv_commerce_plugin.request;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mk_commons_plugin.api.AbstractRequest;
import com.zenravel.old_foodmarket.foodmarket.model.CheckoutResponse;

import java.util.HashMap;

public class UpdateCartDataRequest extends AbstractRequest {

    String orderId;
    String uuid;

    public UpdateCartDataRequest(IMobyContext pIMobyContext,
                                 String orderId,
                                 String uuid) {
        super(  pIMobyContext.getContext(),
                Method.PUT,
                AbstractRequest.BodyMediaType.FORM_DATA,
                "endpoint",
                CheckoutResponse.class);

        // The map is fetched, given the version entry and set back before the two ids are stored,
        // so the header does not depend on the ids. Neither id is checked for null.
        HashMap headers = getmHeaders();
        headers.put(CommerceCenter.getInstance().getHeaderKeyApiVersion(), CommerceCenter.getInstance().getApiVersion());
        setmHeaders(headers);

        this.orderId = orderId;
        this.uuid = uuid;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getUuid() {
        return uuid;
    }
}
