/*
 * Wraps a list of admin orders parsed by Gson, together with the server's total count; only the
 * orders list has a getter.
 */
package com.zenravel.old_foodmarket.foodmarket.model.admin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderResponse {

    @SerializedName("orders")
    @Expose
    private List<OrderAdmin> orderAdmins = null;

    @SerializedName("total")
    @Expose
    private int total;

    public List<OrderAdmin> getOrderAdmins() {
        return orderAdmins;
    }

}
