/*
 * GET request to the place autocomplete endpoint, decoded as SearchAddressGoogleMapApiResponse,
 * asking for French results and sending the API key read from AddressRequestCenter.
 */
package com.zenravel.mbv_address;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.mk_commons_plugin.api.AbstractRequest;

public class SearchAddressGoogleMapApiRequest extends AbstractRequest {
    static public String endpoint = "autocomplete/json";

    String input;
    String latitude;
    String longitude;
    String radius;

    public SearchAddressGoogleMapApiRequest(IMobyContext activity, String input, String latitude, String longitude, String radius) {
        super(activity.getContext(), AddressRequestCenter.getInstance().getGoogleMapHOST(), Method.GET, BodyMediaType.JSON, endpoint, SearchAddressGoogleMapApiResponse.class);
        this.input = input;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;

        addUrlParams("input", input);
        // Latitude and longitude are joined with a comma, e.g. "48.8" and "2.3" give "48.8,2.3".
        addUrlParams("location", latitude + "," + longitude);
        addUrlParams("radius", radius);
        addUrlParams("language", "fr");
        // The key is read when the request is built, so a later setGoogleMapApiKey does not affect
        // it.
        addUrlParams("key", AddressRequestCenter.getInstance().getGoogleMapApiKey());
    }

    public SearchAddressGoogleMapApiRequest(IMobyContext activity) {
        // Takes the radius from the shared search radius rather than an argument, and adds no
        // input or location parameters.
        super(activity.getContext(), AddressRequestCenter.getInstance().getGoogleMapHOST(), Method.GET, BodyMediaType.JSON, endpoint, SearchAddressGoogleMapApiResponse.class);
        addUrlParams("language", "fr");
        addUrlParams("radius", AddressRequestCenter.getInstance().getSearchRadius()+"");
        addUrlParams("key", AddressRequestCenter.getInstance().getGoogleMapApiKey());
    }
}
