/*
 * Wraps a password-reset reply and reads the reset token and message from its JSON. It also parses
 * the same object as an authentication, which is exposed through the public auth field.
 */
package com.zenravel.plugin.drupal.vo;

import com.zenravel.plugin.drupal.helper.JsonHelper;

import org.json.JSONObject;

public class DrupalUpdatePasswordToken {

    private JSONObject json;

    public DrupalAuthentication auth;

    public DrupalUpdatePasswordToken(JSONObject json) {
        this.json = json;
        this.auth = new DrupalAuthentication(json);
    }

    public String getToken() {
        return JsonHelper.getString(json, "pass_reset_token");
    }

    public String getMessage() {
        return JsonHelper.getString(json, "message");
    }

    @Override
    public String toString() {
        if(json != null) {
            return json.toString();
        } else {
            return null;
        }
    }

}
