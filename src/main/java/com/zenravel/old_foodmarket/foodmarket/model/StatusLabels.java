/*
 * Holds the two status labels of an order read by Gson, one under the appresto key and one under
 * the order_manager key.
 */
package com.zenravel.old_foodmarket.foodmarket.model;

import com.google.gson.annotations.SerializedName;

public class StatusLabels {

    @SerializedName("appresto")
    private String mAppRestoLabel;
    @SerializedName("order_manager")
    private String mOrderManagerLabel;


    public String getAppRestoLabel() {
        return mAppRestoLabel;
    }

    public String getOrderManagerLabel() {
        return mOrderManagerLabel;
    }
}
