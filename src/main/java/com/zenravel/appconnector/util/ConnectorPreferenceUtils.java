/*
 * Stores an anonymous Drupal session in preferences and reads it back, keeping one copy per
 * settings id and app id pair. Each key is a fixed prefix followed by ".settingsId.appId", so save
 * and load must build their keys the same way. Saving stamps an expiry one hour ahead in epoch
 * seconds. Loading returns the session only while that expiry has not passed. Saving null removes
 * all five keys.
 */
package com.zenravel.appconnector.util;

import android.content.Context;

import com.zenravel.commons.utils.PreferenceHelper;
import com.zenravel.plugin.drupal.vo.DrupalSession;

import java.util.Date;

public class ConnectorPreferenceUtils {

    /**
     * These are key prefixes only. For settings 3 and app 7, the stored key is the prefix plus
     * ".3.7", so each pair has its own entries.
     */
    private static final String DRUPAL_ANONYMOUS_SESSION_UID =
            "mcl.drupal.anonymous.session.uid";

    private static final String DRUPAL_ANONYMOUS_SESSION_NAME =
            "mcl.drupal.anonymous.session.name";

    private static final String DRUPAL_ANONYMOUS_SESSION_TOKEN =
            "mcl.drupal.anonymous.session.token";

    private static final String DRUPAL_ANONYMOUS_SESSION_USER_UID =
            "mcl.drupal.anonymous.session.userid";

    private static final String DRUPAL_ANONYMOUS_SESSION_VALIDITY =
            "mcl.drupal.anonymous.session.validity";

    public static void saveAnonymousDrupalSession(Context context, int settingsId, int appId,
            DrupalSession session) {

        if (session != null) {
            // Expiry is in seconds since the epoch: the current milliseconds divided by 1000, plus
            // 3600 (one hour). A session saved at 1,700,000,000 s stays valid through
            // 1,700,003,600 s.
            long validity = new Date().getTime() / 1000 + 3600;
            PreferenceHelper.saveCustomStringPreference(context, DRUPAL_ANONYMOUS_SESSION_UID + "."
                    + settingsId + "." + appId,  session.getSessionId());
            PreferenceHelper.saveCustomStringPreference(context, DRUPAL_ANONYMOUS_SESSION_NAME + "."
                    + settingsId + "." + appId,  session.getSessionName());
            PreferenceHelper.saveCustomStringPreference(context, DRUPAL_ANONYMOUS_SESSION_TOKEN
                    + "." + settingsId + "." + appId,  session.getToken());
            PreferenceHelper.saveCustomStringPreference(context, DRUPAL_ANONYMOUS_SESSION_USER_UID
                    + "." + settingsId + "." + appId,  session.getUserUid());
            PreferenceHelper.saveCustomLongPreference(context, DRUPAL_ANONYMOUS_SESSION_VALIDITY
                    + "." + settingsId + "." + appId,  validity);
        } else {
            // A null session clears every key for this pair, so a later load finds no session id
            // and returns null.
            PreferenceHelper.removeCustomPreference(context, DRUPAL_ANONYMOUS_SESSION_UID +
                    "." + settingsId + "." + appId);
            PreferenceHelper.removeCustomPreference(context, DRUPAL_ANONYMOUS_SESSION_NAME +
                    "." + settingsId + "." + appId);
            PreferenceHelper.removeCustomPreference(context, DRUPAL_ANONYMOUS_SESSION_TOKEN +
                    "." + settingsId + "." + appId);
            PreferenceHelper.removeCustomPreference(context,
                    DRUPAL_ANONYMOUS_SESSION_USER_UID + "." + settingsId + "." + appId);
            PreferenceHelper.removeCustomPreference(context,
                    DRUPAL_ANONYMOUS_SESSION_VALIDITY + "." + settingsId + "." + appId);
        }
    }

    public static DrupalSession loadAnonymousDrupalSession(Context context, int settingsId,
            int appId) {

        DrupalSession result = null;

        // Uses the same seconds unit as the saved expiry. The "<=" check keeps the session valid
        // up to and including its expiry second.
        long currentTime = new Date().getTime() / 1000;
        long validity = PreferenceHelper.loadCustomLongPreference(context,
                DRUPAL_ANONYMOUS_SESSION_VALIDITY + "." + settingsId + "." + appId);

        if (currentTime <= validity) {
            String uid = PreferenceHelper.loadCustomStringPreference(context,
                    DRUPAL_ANONYMOUS_SESSION_UID + "." + settingsId + "." + appId);

            // The stored session id alone decides whether a session exists. Name, token and user
            // uid are copied as loaded, even when one of them was never saved.
            if (uid != null) {
                result = new DrupalSession();
                result.setSessionId(uid);
                result.setSessionName(PreferenceHelper.loadCustomStringPreference(context,
                        DRUPAL_ANONYMOUS_SESSION_NAME + "." + settingsId + "." + appId));
                result.setToken(PreferenceHelper.loadCustomStringPreference(context,
                        DRUPAL_ANONYMOUS_SESSION_TOKEN + "." + settingsId + "." + appId));
                result.setUserUid(PreferenceHelper.loadCustomStringPreference(context,
                        DRUPAL_ANONYMOUS_SESSION_USER_UID + "." + settingsId + "." + appId));
            }
        }

        // Null when the entry has expired or no session id is stored.
        return result;
    }
}
