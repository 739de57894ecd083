/*
 * Reads the sharing settings from JSON: store ids for each platform, the application name and a
 * facebook token. Every key is optional and leaves its field null when absent. The setters let
 * callers override any parsed value.
 */
package com.zenravel.client.android.mobyk.object.endpoint;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareConfig {
    private String fbAppToken;
    private String androidStoreId;
    private Object iosStoreId;
    private String appName;

    public ShareConfig(JSONObject shareConfig) throws JSONException {
        // has() is true even for a JSON null value, in which case getJSONObject throws
        // JSONException.
        if (shareConfig.has("store")) {
            JSONObject store = shareConfig.getJSONObject("store");
            if (!store.isNull("android")) {
                androidStoreId = store.getString("android");
            }
            // A non-empty ios string is parsed to a Long, so a non-numeric value throws
            // NumberFormatException out of the constructor. An empty string leaves iosStoreId
            // null.
            if (!store.isNull("ios")) {
                String iosStoreIdStr = store.getString("ios");
                if (iosStoreIdStr != null && iosStoreIdStr.length() > 0)
                    iosStoreId = Long.valueOf(iosStoreIdStr);
            }
        }
        if (shareConfig.has("application_name")) {
            appName = shareConfig.getString("application_name");
        }
        if (shareConfig.has("facebook_token")) {
            fbAppToken = shareConfig.getString("facebook_token");
        }
    }

    public String getAndroidStoreId() {
        return androidStoreId;
    }

    public void setAndroidStoreId(String androidStoreId) {
        this.androidStoreId = androidStoreId;
    }

    public Object getIosStoreId() {
        return iosStoreId;
    }

    public void setIosStoreId(Object iosStoreId) {
        this.iosStoreId = iosStoreId;
    }

    public String getFbAppToken() {
        return fbAppToken;
    }

    public void setFbAppToken(String fbAppToken) {
        this.fbAppToken = fbAppToken;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
