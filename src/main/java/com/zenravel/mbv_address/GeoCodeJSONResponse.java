/*
 * Gson model of a geocoding response: its type, the list of features and the query string.
 */
package com.zenravel.mbv_address;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GeoCodeJSONResponse {
    @SerializedName("type")
    String type;

    @SerializedName("features")
    ArrayList<Features> features;

    @SerializedName("query")
    String query;
}
