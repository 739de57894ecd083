/*
 * Gson model for one autocomplete prediction, of which only the description text is read.
 */
package com.zenravel.mbv_address;

import com.google.gson.annotations.SerializedName;

public class Prediction {

    @SerializedName("description")
    String description;

    public String getDescription() {
        return description;
    }
}
