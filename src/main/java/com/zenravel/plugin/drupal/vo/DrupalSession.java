/*
 * Holds the session id, session name, token and user uid from an authentication reply. It can also
 * start empty through the no-argument constructor and be filled one value at a time through the
 * setters.
 */
package com.zenravel.plugin.drupal.vo;

import android.util.Log;

import com.zenravel.plugin.drupal.helper.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DrupalSession {
    private static final String TAG = "DrupalSession";

    private String sessionId;
    private String sessionName;
    private String token;
    private String userUid;

    /**
     * Accepts two key schemes and prefers the long names: "sessid" over "ssid", "session_name"
     * over "ssname", and "token" over "sstoken". A field whose two keys are both absent stays
     * null, and all fields stay null when json is null.
     */
    public DrupalSession(JSONObject json) {
        if (json != null) {
            if (json.has("sessid")) {
                sessionId = JsonHelper.getString(json, "sessid");
            } else if (json.has("ssid")) {
                sessionId = JsonHelper.getString(json, "ssid");
            }
            if (json.has("session_name")) {
                sessionName = JsonHelper.getString(json, "session_name");
            } else if (json.has("ssname")) {
                sessionName = JsonHelper.getString(json, "ssname");
            }
            if (json.has("token")) {
                token = JsonHelper.getString(json, "token");
            } else if (json.has("sstoken")) {
                token = JsonHelper.getString(json, "sstoken");
            }
            // The uid comes from the nested "user" object. If "user" is present but is not an
            // object, the JSONException is logged and userUid stays null, rather than failing the
            // whole parse.
            if (json.has("user")) {
                try {
                    userUid = JsonHelper.getString(json.getJSONObject("user"), "uid");
                } catch (JSONException e) {
                    Log.e(TAG, "[DrupalSession()]", e);
                }
            }
        }
    }

    /**
     * Leaves every field null, for callers that fill the session through the setters.
     */
    public DrupalSession() {
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserUid() {
        return userUid;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    @Override
    public String toString() {
        return "DrupalSession [sessionId=" + sessionId + ", sessionName=" + sessionName + ", token=" + token
                + ", userUid=" + userUid + "]";
    }
}
