/*
 * Gson model for an orders reply: a list of Order plus a total count.
 */
package com.zenravel.mbv_commerce_plugin.request;

import com.google.gson.annotations.SerializedName;
import com.zenravel.mbv_commerce_plugin.entity.Order;

import java.util.List;

public class GetOrdersResponse {
    /**
     * A missing orders key leaves getOrders returning null, and a missing total leaves it at 0.
     */
    @SerializedName("orders") private List<Order> mOrders;
    @SerializedName("total") private int mTotal;

    public List<Order> getOrders() { return mOrders; }
    public int getTotal() { return mTotal; }
}
