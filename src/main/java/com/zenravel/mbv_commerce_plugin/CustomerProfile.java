/*
 * Gson-mapped holder whose single field takes the customer's Profile from the JSON "shipping" key.
 */
package com.zenravel.mbv_commerce_plugin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenravel.mbv_commerce_plugin.entity.Profile;

/**
 * Holds customer shipping data
 */
public class CustomerProfile {
    @Expose
    @SerializedName("shipping")
    private Profile mProfile;

    public Profile getProfile() {
        return mProfile;
    }
}
