/*
 * Carries only the formatted price text of an order total, which Gson reads from the formatted
 * key.
 */
package com.zenravel.old_foodmarket.foodmarket.model.admin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Total {

    @Expose
    @SerializedName("formatted")
    private String mFormattedPrice;

    public String getPrice() {
        return mFormattedPrice;
    }

}
