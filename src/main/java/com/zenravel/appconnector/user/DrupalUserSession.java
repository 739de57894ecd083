/*
 * Wraps a Drupal session with a settings id and an app id so it can serve as the user session, and
 * turns all three into a single Base64 header value. The value is rebuilt from the current fields
 * on each call, so any setter changes what later calls to getEncodedMurUser return.
 */
package com.zenravel.appconnector.user;

import android.util.Base64;
import android.util.Log;

import com.zenravel.connector.user.IUserSession;
import com.zenravel.plugin.drupal.vo.DrupalSession;

public class DrupalUserSession implements IUserSession {

    private static final String TAG = "DrupalUserSession";

    protected DrupalSession session;

    protected int settingsId;

    protected int appId;

    public DrupalUserSession(DrupalSession session, int settingsId, int appId) {
        this.session = session;
        this.settingsId = settingsId;
        this.appId = appId;
    }

    public DrupalSession getSession() {
        return session;
    }

    public void setSession(DrupalSession session) {
        this.session = session;
    }

    public int getSettingsId() {
        return settingsId;
    }

    public void setSettingsId(int settingsId) {
        this.settingsId = settingsId;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    @Override
    public String getEncodedMurUser() {

        String encodedHeader = null;

        // Fields are joined with "|" in a fixed order: settingsId, appId, session id, session
        // name. For example 3, 7, "abc" and "SESS" give "3|7|abc|SESS". The session must be
        // non-null, because it is read before the try block.
        String source = settingsId + "|" + appId + "|" + session.getSessionId() + "|" +
                session.getSessionName();

        try {
            byte[] encoding = source.trim().getBytes("UTF-8");
            // NO_WRAP keeps the output on one line, so it fits in a single header value. On any
            // failure the error is logged and null is returned.
            encodedHeader = Base64.encodeToString(encoding, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(TAG, "[getEncodedMurUser] Failed to encode MurUser", e);
        }

        return encodedHeader;
    }

    @Override
    public String getType() {
        return "Drupal";
    }
}
