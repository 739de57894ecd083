/*
 * Builds an HTTP Basic Authorization header value from the "login" and "password" arguments, which
 * ArgumentHelper reads from the settings on each call.
 */
package com.zenravel.appconnector.security;

import android.util.Base64;

import com.zenravel.connector.helper.ArgumentHelper;
import com.zenravel.connector.model.settings.Settings;

import java.nio.charset.Charset;

/**
 * Basic authentication with the login / password arguments of the settings.
 */
public class BasicSecurity {

    private ArgumentHelper argumentHelper;

    public BasicSecurity(Settings settings) {
        argumentHelper = new ArgumentHelper(settings);
    }

    public String getAuthenticationHeader() {
        String credentials = argumentHelper.getStringByName("login") + ":" + argumentHelper.getStringByName("password");
        // NO_WRAP keeps the Base64 text on one line, as a header needs; for example "user:pw"
        // gives "Basic dXNlcjpwdw==".
        return "Basic " + Base64.encodeToString(credentials.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
