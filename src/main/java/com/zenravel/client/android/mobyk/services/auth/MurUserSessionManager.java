/*
 * Keeps the current session id and user profile in memory, mirrors them to preferences, and
 * broadcasts login, logout and profile-update intents through the activity. Logged state depends
 * only on whether a session id is held. A delegate is told after a new id is saved and before an
 * id is cleared, which lets the authentication service link or unlink push. The activity is held
 * weakly, so getContext returns null once it has been collected.
 */
package com.zenravel.client.android.mobyk.services.auth;

import android.content.Intent;
import android.util.Log;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.broadcast.MobyKBroadcastReceiver;
import com.zenravel.client.android.mobyk.object.auth.IMurConfig;
import com.zenravel.client.android.mobyk.object.auth.MurUserVo;
import com.zenravel.client.android.mobyk.utils.PreferenceUtils;
import com.zenravel.connector.user.IUserSession;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class MurUserSessionManager {

    private static final String TAG = "MurUserSessionManager";
    private long mLastUpdated = 0;
    /**
     * Action names are prefixed with MobyKBroadcastReceiver.generateUniqueKey(); receivers must
     * match these constants, not the literal suffix.
     */
    public static final String LOGIN = MobyKBroadcastReceiver.generateUniqueKey() + "mur.intent.action.LOGIN";
    public static final String LOGOUT =  MobyKBroadcastReceiver.generateUniqueKey() + "mur.intent.action.LOGOUT";
    public final static String UPDATE_PROFILE = MobyKBroadcastReceiver.generateUniqueKey() + "mur.intent.action.UPDATE_PROFILE";
    public MurUserSessionManagerDelegate myDelegate;

    protected String ssid;
    protected MurUserVo profile;
    /**
     * Weak reference, so the manager does not keep the activity alive.
     */
    private WeakReference<MobyKActivity> context;
    private IMurConfig config;

    public MurUserSessionManager(MobyKActivity context, IMurConfig config) {
        this.context = new WeakReference<MobyKActivity>(context);
        this.config = config;
    }

    public long getLastUpdated() {
        return mLastUpdated;
    }

    public IMurConfig getConfig() {
        return config;
    }

    public MobyKActivity getContext() {
        if (context != null)
            return context.get();
        return null;
    }

    public void loadSession() {
        // Both values come from preferences; a null ssid here means not logged.
        ssid = PreferenceUtils.getUserSession(getContext());
        profile = PreferenceUtils.getUserProfile(getContext());

        if (profile != null) {
            Log.d(TAG, "SSID " + (ssid != null ? "loaded" : "missing"));
        }
    }

    public boolean isLogged() {
        return ssid != null;
    }

    public void registerSession(JSONObject result) {
        try {
            ssid = result.getString("ssid");
            // The profile is built from a new object holding only the "mobyt" entry of the result.
            profile = new MurUserVo(new JSONObject().put("mobyt", result.getJSONObject("mobyt")));
            registerAndLogin();
        } catch (JSONException e) {
            // If the profile fails to parse, ssid may already be set, but nothing is saved,
            // broadcast or passed to the delegate.
            Log.e(TAG, "[registerSession] Failed to register session, profile: "+profile, e);
        }
    }

    public void registerSession() {
        ssid = PreferenceUtils.getUserSession(getContext());
        profile = PreferenceUtils.getUserProfile(getContext());

        // A stored session is saved again and announced only when a profile is stored too.
        if (profile != null) {
            registerAndLogin();
        }

    }

    private void registerAndLogin() {
        // Order is persist, broadcast LOGIN, then notify the delegate, so listeners find the new
        // session in preferences.
        PreferenceUtils.saveUserSession(getContext(), ssid);
        PreferenceUtils.saveUserProfile(getContext(), profile);
        broadcastLogin();
        if (myDelegate != null)
            myDelegate.ssidIdUpdated(ssid);
    }

    public void clearSession() {
        // The delegate hears about the removal while ssid and profile are still set, and only when
        // there was a session.
        if (myDelegate != null && ssid != null){
            myDelegate.ssidWillBeRemoved(ssid);
        }
        ssid = null;
        profile = null;

        PreferenceUtils.removeUserSession(getContext());
        PreferenceUtils.removeUserProfile(getContext());
        // LOGOUT is broadcast even when no session was held.
        broadcastLogout();
    }

    private void broadcastLogin() {

        Intent intent = new Intent(LOGIN);
        getContext().sendBroadcast(intent);
    }
    
    public void profileIsUpdated() {
        // Saves before broadcasting, so receivers of UPDATE_PROFILE read the new profile.
        saveProfile();
        Intent intent = new Intent(UPDATE_PROFILE);
        getContext().sendBroadcast(intent);
    }

    private void broadcastLogout() {
        Intent intent = new Intent(LOGOUT);
        getContext().sendBroadcast(intent);
    }

    public void saveProfile() {
        PreferenceUtils.saveUserProfile(getContext(), profile);
    }

    public String getSsid() {
        return ssid;
    }

    public MurUserVo getProfile() {
        return profile;
    }

    public void saveUserAccount(String userName, String password) {
        PreferenceUtils.saveUserAccount(getContext(), userName, password);
    }

    public void removeUserAccount() {
        PreferenceUtils.removeUserAccount(getContext());
    }

    public IUserSession getUserSessionDescription(){
        // The base manager has no session description; the Drupal subclass supplies one.
        return null;
    }
}
