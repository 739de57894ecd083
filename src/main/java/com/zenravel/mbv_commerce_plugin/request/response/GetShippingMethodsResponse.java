/*
 * Gson target mapping the JSON key "shippings" onto a list of ShippingMethod. The list is null
 * when the key is absent.
 */
package com.zenravel.mbv_commerce_plugin.request.response;

import com.google.gson.annotations.SerializedName;
import com.zenravel.mbv_commerce_plugin.entity.ShippingMethod;

import java.util.ArrayList;

public class GetShippingMethodsResponse {

    @SerializedName("shippings")
    ArrayList<ShippingMethod> shippingMethods;

    public ArrayList<ShippingMethod> getShippingMethods() {
        return shippingMethods;
    }
}
