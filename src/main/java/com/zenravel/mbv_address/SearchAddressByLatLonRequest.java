/*
 * GET request to the reverse endpoint carrying lat, lon, limit and postcode parameters, decoded as
 * a GeoCodeJSONResponse. Each setter adds its URL parameter only for a non-empty value, so absent
 * arguments are left off the query.
 */
package com.zenravel.mbv_address;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.mk_commons_plugin.api.AbstractRequest;

public class SearchAddressByLatLonRequest extends AbstractRequest {
    static public String endpoint = "reverse/";

    String latitude;
    String longitude;
    String limit; // Limits the number of returned results
    String postcode; // Filters the results on a postcode

    public SearchAddressByLatLonRequest(IMobyContext activity, String latitude, String longitude, String limit, String postcode) {
        // The base URL comes from HOST at construction; AddressRequestCenter.searchAPIGouvByLatLon
        // replaces it with the settings host before running.
        super(activity.getContext(), AddressRequestCenter.getInstance().getHost(), Method.GET, BodyMediaType.JSON, endpoint, GeoCodeJSONResponse.class);
        setLatitude(latitude);
        setLongitude(longitude);
        setLimit(limit);
        setPostcode(postcode);
    }

    public SearchAddressByLatLonRequest(IMobyContext activity) {
        // Leaves every parameter off; the setters must be called to add them.
        super(activity.getContext(), AddressRequestCenter.getInstance().getHost(), Method.GET, BodyMediaType.JSON, endpoint, GeoCodeJSONResponse.class);
    }

    public void setLatitude(String latitude) {
        // Null or empty leaves both the URL parameter and the field untouched.
        if (latitude == null || latitude.isEmpty())
            return;

        addUrlParams("lat", latitude);
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        if (longitude == null || longitude.isEmpty())
            return;

        addUrlParams("lon", longitude);
        this.longitude = longitude;
    }

    public void setLimit(String limit) {
        if (limit == null || limit.isEmpty())
            return;

        addUrlParams("limit", limit);
        this.limit = limit;
    }

    public void setPostcode(String postcode) {
        if (postcode == null || postcode.isEmpty())
            return;

        addUrlParams("postcode", postcode);
        this.postcode = postcode;
    }
}
