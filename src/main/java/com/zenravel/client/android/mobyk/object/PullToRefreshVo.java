/*
 * Pull-to-refresh settings: an enabled flag, a title path and a custom class name. All three are
 * required by the constructor, which throws JSONException if any is missing, and each can be
 * changed later through its setter.
 */
package com.zenravel.client.android.mobyk.object;

import org.json.JSONException;
import org.json.JSONObject;

public class PullToRefreshVo {

    private boolean mEnabled;
    private String mTitlePath;
    private String mCustomClass;

    public PullToRefreshVo(JSONObject jsonObject) throws JSONException {
        mEnabled = jsonObject.getBoolean("enabled");
        mTitlePath = jsonObject.getString("titlePath");
        mCustomClass = jsonObject.getString("customClass");
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        this.mEnabled = enabled;
    }

    public String getTitlePath() {
        return mTitlePath;
    }

    public void setTitlePath(String titlePath) {
        this.mTitlePath = titlePath;
    }

    public String getCustomClass() {
        return mCustomClass;
    }

    public void setCustomClass(String customClass) {
        this.mCustomClass = customClass;
    }
}
