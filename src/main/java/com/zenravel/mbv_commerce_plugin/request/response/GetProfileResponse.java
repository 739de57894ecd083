/*
 * Gson target for one profile read from the "profile" key. The value is null when that key is
 * absent.
 */
package com.zenravel.mbv_commerce_plugin.request.response;

import com.google.gson.annotations.SerializedName;
import com.zenravel.mbv_commerce_plugin.entity.Profile;

public class GetProfileResponse {

    @SerializedName("profile")
    Profile profile;

    public Profile getProfile() {
        return profile;
    }
}
