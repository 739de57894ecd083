/*
 * Stores the MobyK user's state across launches: the MUR session string and profile, the saved
 * login and password, one Drupal session per endpoint, the push token with its "updated" flag, and
 * a per-install uid. Session, profile, Drupal and push values go through the inherited
 * PreferenceHelper methods into the application's default shared preferences. The account and the
 * uid go into a separate "prefUser" file read through an ObscuredSharedPreferences wrapper. Every
 * write uses apply, so a read right after a save already sees the new value.
 */
package com.zenravel.client.android.mobyk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zenravel.client.android.mobyk.object.auth.MurUserVo;
import com.zenravel.client.android.mobyk.services.auth.DrupalUserSessionManager.UserDrupalSession;
import com.zenravel.commons.utils.PreferenceHelper;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Preferences of the MobyK user: MUR session and profile, saved account, Drupal session, push token, user uid.
 * The custom preferences (save/load/removeCustom*Preference) are those of PreferenceHelper.
 */
public class PreferenceUtils extends PreferenceHelper {

    private static final String TAG = "PreferenceUtils";

    /**
     * Keys in the default shared preferences, used through PreferenceHelper.
     */
    private static final String USER_SESSION = "mobyk.mur.user.session";
    private static final String USER_PROFILE = "mobyk.mur.user.profile";
    private static final String PUSH_TOKEN = "mobyk.push.token";
    private static final String PUSH_TOKEN_UPDATED = "mobyk.push.token.updated";

    /**
     * These keys end with a dot because the Drupal endpoint URL is appended to each one, so every
     * endpoint keeps its own five values.
     */
    private static final String DRUPAL_SESSION_UID = "mobyk.drupal.session.uid.";
    private static final String DRUPAL_SESSION_NAME = "mobyk.drupal.session.name.";
    private static final String DRUPAL_SESSION_TOKEN = "mobyk.drupal.session.token.";
    private static final String DRUPAL_SESSION_USER_UID = "mobyk.drupal.session.userid.";
    private static final String DRUPAL_SESSION_VALIDITY = "mobyk.drupal.session.validity.";

    /**
     * Name of the separate preferences file, and the keys kept in it, which are read and written
     * only through getUserPreferences.
     */
    private static final String USER_PREFERENCES = "prefUser";
    private static final String USER_UID = "userUidPref";
    private static final String USER_LOGIN = "userLoginPref";
    private static final String USER_PASSWORD = "userPasswordPref";

    /**
     * Builds a new wrapper on each call; state lives only in the underlying SharedPreferences, so
     * separate calls still share the same data.
     */
    private static SharedPreferences getUserPreferences(Context context) {
        return new ObscuredSharedPreferences(context, context.getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE));
    }

    public static String getUserSession(Context context) {
        return loadCustomStringPreference(context, USER_SESSION);
    }

    public static void saveUserSession(Context context, String ssid) {
        saveCustomStringPreference(context, USER_SESSION, ssid);
    }

    public static void removeUserSession(Context context) {
        removeCustomPreference(context, USER_SESSION);
    }

    /**
     * Returns null both when no profile was saved and when the stored JSON cannot be parsed; the
     * parse failure is only logged.
     */
    public static MurUserVo getUserProfile(Context context) {
        String json = loadCustomStringPreference(context, USER_PROFILE);
        if (json != null) {
            try {
                return new MurUserVo(new JSONObject(json));
            } catch (JSONException e) {
                Log.e(TAG, "[getUserProfile] failed to read the profile", e);
            }
        }
        return null;
    }

    public static void saveUserProfile(Context context, MurUserVo profile) {
        // A null profile is saved as a null string, which SharedPreferences.Editor treats the same
        // as removing the key.
        saveCustomStringPreference(context, USER_PROFILE, profile != null ? profile.getJSON().toString() : null);
    }

    public static void removeUserProfile(Context context) {
        removeCustomPreference(context, USER_PROFILE);
    }

    public static void saveUserAccount(Context context, String login, String password) {
        getUserPreferences(context).edit().putString(USER_LOGIN, login).putString(USER_PASSWORD, password).apply();
    }

    public static void removeUserAccount(Context context) {
        getUserPreferences(context).edit().remove(USER_LOGIN).remove(USER_PASSWORD).apply();
    }

    public static boolean accountIsSaved(Context context) {
        // True only when both values are non-null, so a login saved with a null password does not
        // count as a saved account.
        return getUserAccountLogin(context) != null && getUserAccountPassword(context) != null;
    }

    public static String getUserAccountLogin(Context context) {
        return getUserPreferences(context).getString(USER_LOGIN, null);
    }

    public static String getUserAccountPassword(Context context) {
        return getUserPreferences(context).getString(USER_PASSWORD, null);
    }

    /**
     * @return the uid of this installation, created at the first call (Center.regenerateUuidInPreferences renews it)
     */
    public static String getUserUid(Context context) {
        SharedPreferences prefs = getUserPreferences(context);
        String uid = prefs.getString(USER_UID, null);
        // Generates a random UUID on the first call and stores it, so every later call returns the
        // same value until the key is removed.
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString(USER_UID, uid).apply();
        }
        return uid;
    }

    public static void saveUserDrupalSession(Context context, UserDrupalSession session, String urlEndpoint) {
        // A null session removes all five keys for this endpoint rather than saving anything.
        if (session != null) {
            saveCustomStringPreference(context, DRUPAL_SESSION_UID + urlEndpoint, session.getSessionId());
            saveCustomStringPreference(context, DRUPAL_SESSION_NAME + urlEndpoint, session.getSessionName());
            saveCustomStringPreference(context, DRUPAL_SESSION_TOKEN + urlEndpoint, session.getToken());
            saveCustomStringPreference(context, DRUPAL_SESSION_USER_UID + urlEndpoint, session.getUserUid());
            saveCustomLongPreference(context, DRUPAL_SESSION_VALIDITY + urlEndpoint,
                    session.getEstimateValidity() != null ? session.getEstimateValidity() : 0);
        } else {
            removeCustomPreference(context, DRUPAL_SESSION_UID + urlEndpoint);
            removeCustomPreference(context, DRUPAL_SESSION_NAME + urlEndpoint);
            removeCustomPreference(context, DRUPAL_SESSION_TOKEN + urlEndpoint);
            removeCustomPreference(context, DRUPAL_SESSION_USER_UID + urlEndpoint);
            removeCustomPreference(context, DRUPAL_SESSION_VALIDITY + urlEndpoint);
        }
    }

    public static UserDrupalSession loadUserDrupalSession(Context context, String urlEndpoint) {
        String uid = loadCustomStringPreference(context, DRUPAL_SESSION_UID + urlEndpoint);
        // Only the session id decides whether a session exists; a missing name, token or user uid
        // loads as null and a missing validity loads as 0.
        if (uid == null) {
            return null;
        }
        UserDrupalSession session = new UserDrupalSession();
        session.setSessionId(uid);
        session.setSessionName(loadCustomStringPreference(context, DRUPAL_SESSION_NAME + urlEndpoint));
        session.setToken(loadCustomStringPreference(context, DRUPAL_SESSION_TOKEN + urlEndpoint));
        session.setUserUid(loadCustomStringPreference(context, DRUPAL_SESSION_USER_UID + urlEndpoint));
        session.setEstimateValidity(loadCustomLongPreference(context, DRUPAL_SESSION_VALIDITY + urlEndpoint));
        return session;
    }

    public static String getPushToken(Context context) {
        return loadCustomStringPreference(context, PUSH_TOKEN);
    }

    /**
     * Saves the token and marks it as updated until clearPushTokenUpdated
     */
    public static void savePushToken(Context context, String token) {
        saveCustomStringPreference(context, PUSH_TOKEN, token);
        // The flag is stored as the string "true" and stays set until clearPushTokenUpdated
        // removes it.
        saveCustomStringPreference(context, PUSH_TOKEN_UPDATED, Boolean.TRUE.toString());
    }

    public static boolean getPushTokenIsUpdated(Context context) {
        // Boolean.parseBoolean(null) is false, so a missing flag reads as "not updated".
        return Boolean.parseBoolean(loadCustomStringPreference(context, PUSH_TOKEN_UPDATED));
    }

    public static void clearPushTokenUpdated(Context context) {
        removeCustomPreference(context, PUSH_TOKEN_UPDATED);
    }
}
