/*
 * Gson target for the home screen. It sends "sections" through MarketPlaceHomeDeserializer, so the
 * list holds a mix of HomeSection subclasses chosen by each entry's type.
 */
package com.zenravel.mbv_commerce_plugin.request.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.zenravel.mbv_commerce_plugin.entity.HomeSection;

import java.util.ArrayList;

public class GetMarketPlaceHomeResponse {

    @SerializedName("sections")
    @Expose
    @JsonAdapter(MarketPlaceHomeDeserializer.class)
    ArrayList<? extends HomeSection> sections;

    public ArrayList<? extends HomeSection> getSections() {
        return sections;
    }
}
