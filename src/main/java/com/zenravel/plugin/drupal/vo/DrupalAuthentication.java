/*
 * Parses a login-style JSON reply into two parts: a session, read from the top-level keys, and a
 * user, read from the nested "user" object.
 */
package com.zenravel.plugin.drupal.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class DrupalAuthentication {

    private DrupalSession session;
    private DrupalUser user;

    public DrupalAuthentication(JSONObject json) {
        this.session = new DrupalSession(json);
        // getJSONObject throws when "user" is missing or is not an object, which leaves user null,
        // so callers of getUser must expect null.
        try {
            this.user = new DrupalUser(json.getJSONObject("user"));
        } catch (JSONException e) {
            // no user object in the response
        }
    }

    public DrupalSession getSession() {
        return session;
    }

    public DrupalUser getUser() {
        return user;
    }

    @Override
    public String toString() {
        return "DrupalAuthentication{" +
                "session=" + session +
                ", user=" + user +
                '}';
    }
}
