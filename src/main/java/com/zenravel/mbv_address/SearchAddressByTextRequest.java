/*
 * GET request to the search endpoint, decoded as GeoCodeJSONResponse, whose q parameter carries
 * the free text. Coordinates are sent only as a pair and only alongside terms, so the setters
 * depend on terms being set first.
 */
package com.zenravel.mbv_address;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.mk_commons_plugin.api.AbstractRequest;

public class SearchAddressByTextRequest extends AbstractRequest {
    static public String endpoint = "search/";

    String terms; // Free text query
    String latitude;
    String longitude;
    String limit; // Limits the number of returned results
    String postcode; // Filters the results on a postcode

    public SearchAddressByTextRequest(IMobyContext activity, String terms, String latitude, String longitude, String limit, String postcode) {
        // Order matters: setTerms runs first so the coordinate setters are not ignored. When both
        // coordinates are given, lat and lon are added by setLongitude, because setLatitude alone
        // only stores its value.
        super(activity.getContext(), AddressRequestCenter.getInstance().getHost(), Method.GET, BodyMediaType.JSON, endpoint, GeoCodeJSONResponse.class);
        setTerms(terms);
        setLatitude(latitude);
        setLongitude(longitude);
        setLimit(limit);
        setPostcode(postcode);
    }

    public SearchAddressByTextRequest(IMobyContext activity) {
        super(activity.getContext(), AddressRequestCenter.getInstance().getHost(), Method.GET, BodyMediaType.JSON, endpoint, GeoCodeJSONResponse.class);
    }

    public void setTerms(String terms) {
        if (terms == null || terms.isEmpty())
            return;

        addUrlParams("q", terms);
        this.terms = terms;

        // Sends lat and lon here when both coordinates were stored before the terms arrived.
        if (latitude == null || latitude.isEmpty() || longitude == null || longitude.isEmpty())
            return;

        addUrlParams("lat", latitude);
        addUrlParams("lon", longitude);
    }

    /**
     * Ignored entirely when no terms are set yet, so the latitude is not even stored; q is added
     * again on each call.
     */
    public void setLatitude(String latitude) {
        if (terms == null || terms.isEmpty())
            return;
        addUrlParams("q", terms);

        if (latitude == null || latitude.isEmpty())
            return;
        this.latitude = latitude;

        // Coordinates are only sent once both latitude and longitude are known
        if (longitude == null || longitude.isEmpty())
            return;

        addUrlParams("lat", latitude);
        addUrlParams("lon", longitude);
    }

    /**
     * Mirror of setLatitude; in the constructor's order this is the call that adds lat and lon
     * once both are known.
     */
    public void setLongitude(String longitude) {
        if (terms == null || terms.isEmpty())
            return;
        addUrlParams("q", terms);

        if (longitude == null || longitude.isEmpty())
            return;
        this.longitude = longitude;

        // Coordinates are only sent once both latitude and longitude are known
        if (latitude == null || latitude.isEmpty())
            return;

        addUrlParams("lat", latitude);
        addUrlParams("lon", longitude);
    }

    public void setLimit(String limit) {
        // Null or empty leaves the limit unset.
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
