/*
 * Produces WSSE UsernameToken header values. getWsseAuthorize returns the fixed Authorization
 * value, and buildCredentials builds a fresh token on each call from a random nonce, a UTC
 * timestamp and a password digest. Login and password are read from the settings arguments each
 * time.
 */
package com.zenravel.appconnector.security;

import android.util.Base64;

import com.zenravel.connector.helper.ArgumentHelper;
import com.zenravel.connector.model.settings.Settings;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * WSSE UsernameToken authentication with the login / password arguments of the settings.
 */
public class WSSESecurity {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private ArgumentHelper argumentHelper;

    public WSSESecurity(Settings settings) {
        argumentHelper = new ArgumentHelper(settings);
    }

    public String getWsseAuthorize() {
        return "WSSE profile=\"UsernameToken\"";
    }

    public String buildCredentials() {
        // Each call draws 16 new random bytes, so no two tokens share a nonce.
        byte[] nonce = new byte[16];
        new SecureRandom().nextBytes(nonce);
        // A new formatter is made on each call, and its zone is set to UTC so the literal 'Z'
        // suffix matches the time written.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String created = format.format(new Date());
        try {
            // PasswordDigest is Base64(SHA-1(nonce + created + password)). The server must hash
            // the same parts in the same order, using the raw nonce bytes, while the nonce itself
            // is sent Base64-encoded.
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(nonce);
            sha1.update(created.getBytes(UTF8));
            sha1.update(argumentHelper.getStringByName("password").getBytes(UTF8));
            String digest = Base64.encodeToString(sha1.digest(), Base64.NO_WRAP);
            return "UsernameToken Username=\"" + argumentHelper.getStringByName("login") + "\", PasswordDigest=\"" + digest
                    + "\", Nonce=\"" + Base64.encodeToString(nonce, Base64.NO_WRAP) + "\", Created=\"" + created + "\"";
        } catch (NoSuchAlgorithmException e) {
            // The Java platform requires every implementation to provide SHA-1, so this branch
            // only wraps the checked exception.
            throw new IllegalStateException(e);
        }
    }
}
