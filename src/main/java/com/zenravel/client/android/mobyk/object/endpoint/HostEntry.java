/*
 * Holds one host parsed from JSON; uid and url are both required, and either one missing throws
 * JSONException. Only the url can be replaced later.
 */
package com.zenravel.client.android.mobyk.object.endpoint;

import org.json.JSONException;
import org.json.JSONObject;

public class HostEntry {

    private String mUrl;
    private String mUid;

    public HostEntry(JSONObject jsonObj) throws JSONException {
        mUid = jsonObj.getString("uid");
        mUrl = jsonObj.getString("url");

    }

    public String getUid() {
        return mUid;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

}
