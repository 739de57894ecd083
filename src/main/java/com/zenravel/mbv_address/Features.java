/*
 * Gson model for one feature of a geocoding response, holding its properties as an Address.
 */
package com.zenravel.mbv_address;

import com.google.gson.annotations.SerializedName;
import com.zenravel.mbv_address.entity.Address;

class Features {
    @SerializedName("properties")
    Address properties;
}
