/*
 * Holds a payment response read by Gson: a code, a success flag and a nested data object carrying
 * a url.
 */
package com.zenravel.old_foodmarket.foodmarket.model;

import com.google.gson.annotations.SerializedName;

public class PaygreenResponse {

    @SerializedName ("code")
    int mCode;

    @SerializedName ("success")
    boolean mSuccess;

    @SerializedName ("data")
    DataPaygreenResponse mData;

    public class DataPaygreenResponse {
        @SerializedName ("url")
        String mUrl;

        public String getUrl() {
            return mUrl;
        }
    }

    public String getUrl() {
        // Returns null when the response has no data object.
        if (mData != null) {
            return mData.getUrl();
        }
        return null;
    }
}
