/*
 * Gson model of an autocomplete response; AddressRequestCenter iterates its predictions list,
 * turning each description into an Address.
 */
package com.zenravel.mbv_address;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchAddressGoogleMapApiResponse {

    @SerializedName("predictions")
    ArrayList<Prediction> predictions;

    public ArrayList<Prediction> getPredictions() {
        return predictions;
    }
}
