/*
 * Gson target for the "profiles" array. The getter returns the list directly, or null when the key
 * is missing.
 */
package com.zenravel.mbv_commerce_plugin.request.response;

import com.google.gson.annotations.SerializedName;
import com.zenravel.mbv_commerce_plugin.entity.Profile;

import java.util.ArrayList;

public class GetProfilesResponse {

    @SerializedName("profiles")
    ArrayList<Profile> profiles;

    public ArrayList<Profile> getProfiles() {
        return profiles;
    }
}
