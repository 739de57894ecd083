/*
 * Describes a JSON GET whose response maps to CategoryResponse, with the CommerceCenter API
 * version header added to the inherited headers.
 */
package com.zenravel.mbv_commerce_plugin.request;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.CategoryResponse;
import com.zenravel.mk_commons_plugin.api.AbstractRequest;

import java.util.HashMap;

public class SearchCategoriesRequest extends AbstractRequest {

    /**
     * These three fields are package-private and nothing in this class assigns them, so code in
     * this package must set them. Until it does, each getter returns null.
     */
    String address;
    String vocabulary;
    String shippingType;

    public SearchCategoriesRequest(IMobyContext pIMobyContext) {
        super(  pIMobyContext.getContext(),
                Method.GET,
                AbstractRequest.BodyMediaType.JSON,
                "endpoint",
                CategoryResponse.class);

        // Both the header key and its value are read from CommerceCenter each time a request is
        // built.
        HashMap headers = getmHeaders();
        headers.put(CommerceCenter.getInstance().getHeaderKeyApiVersion(), CommerceCenter.getInstance().getApiVersion());
        setmHeaders(headers);

    }

    public String getAddress() {
        return address;
    }

    public String getVocabulary() {
        return vocabulary;
    }

    public String getShippingType() {
        return shippingType;
    }
}
