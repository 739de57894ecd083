/*
 * Keeps a profile of the user and device as a JSON object in a file: a random user id, model, OS,
 * network operator, language, last known position and app version history. A waitingToSend flag
 * marks when the profile must be uploaded. getUserTracking builds and flags a fresh profile on
 * first run; otherwise it loads the stored one and updates its version history, flagging it when
 * the versions change. To upload, a caller takes a filtered copy with getObjet or getShortObject,
 * then calls trackerReceiveSucess to clear the flag and save.
 */
package com.zenravel.client.android.mobyk.services.tracking;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.zenravel.client.android.mobyk.services.GeoPositionManager;
import com.zenravel.client.android.mobyk.utils.FileUtils;
import com.zenravel.client.android.mobyk.utils.TrackingUtils;

import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserTrackingManager implements ObjectTrackingInterface {
    /**
     * Public and mutable, so any change to it alters which file every later load and save uses.
     */
    public static String USER_FILE_NAME = "user_gnikcart";
    private static final String  userIdField = "@uid";
    private static final String deviceField = "device";
    private static final String operatorField = "operator";
    private static final String osField = "os";
    private static final String osVersionField = "osVersion";
    private static final String langagueField = "language";
    private static final String countryPositionField = "countryPosition";
    private static final String versionsField = "versions";
    private static final String waitingToSendField = "waitingToSend";

    Context context;
    /**
     * Holds the full profile, including the waitingToSend flag, and is what gets written to the
     * file.
     */
    JSONObject userTracking;

    /**
     * Builds a fresh profile; a JSONException skips the remaining fields and is only logged.
     */
    private UserTrackingManager(Context context, String userId) {
        this.context = context;

        userTracking = new JSONObject();
        try {
            userTracking.put(userIdField, userId);
            // add mobile info
            userTracking.put(deviceField, Build.MODEL);
            userTracking.put(osField, "Android");
            userTracking.put(osVersionField, Build.VERSION.RELEASE);
            // add Operator
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The operator is recorded only when the telephony service is available.
            if (tm != null) {
                userTracking.put(operatorField, tm.getNetworkOperatorName());
            }
            // add language
            userTracking.put(langagueField, Locale.getDefault().getLanguage());
            // add position
            GeoPositionManager positionManager = new GeoPositionManager();
            // Reads the current location through the static accessor, then stops location updates;
            // a null location leaves the position out.
            Location location = GeoPositionManager.getActualLocation();
            positionManager.stopUpdateLocalisation();

            if (location != null) {
                JSONObject locationJSon = new JSONObject();
                locationJSon.put("latitude", location.getLatitude());
                locationJSon.put("longitude", location.getLongitude());
                // This literal matches countryPositionField, so the upload filter in getObjet
                // picks it up.
                userTracking.put("countryPosition", locationJSon);
            }

            // add application version
            JSONArray versionArray = new JSONArray();
            // The version history starts with a single entry for the running app.
            versionArray.put(TrackingUtils.generateVersionTrackingJSON(context));
            userTracking.put(versionsField, versionArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private UserTrackingManager(Context context, JSONObject userTracking){
        this.context = context;
        this.userTracking = userTracking;
    }

    private void putValue(String fieldName, boolean value) {
        try {
            userTracking.put(fieldName, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void save(Context context) {
        FileUtils.saveJsonInFile(context, USER_FILE_NAME, userTracking);
    }


    /**
     * A null load gives a new profile with a new id. Unlike the first-run path, it is not flagged
     * or saved here.
     */
    private static UserTrackingManager loadUser(Context context){
        JSONObject userTracking = FileUtils.loadJSONInFile(context, USER_FILE_NAME);
        if (userTracking == null) {
            return new UserTrackingManager(context, UUID.randomUUID().toString());
        }
        return new UserTrackingManager(context, userTracking);
    }

    /**
     * On first run the profile is flagged for upload and saved at once. Otherwise only
     * updateVersion can flag it.
     */
    public static UserTrackingManager getUserTracking(Context context) {
        UserTrackingManager userTrackingManager;
        if (!FileUtils.fileExistMainDir(context, USER_FILE_NAME)) {
            userTrackingManager = new UserTrackingManager(context, UUID.randomUUID().toString());
            userTrackingManager.putValue(waitingToSendField, true);
            userTrackingManager.save(context);
        } else {
            userTrackingManager = loadUser(context);
            userTrackingManager.updateVersion();
        }

        return userTrackingManager;
    }

    /**
     * TrackingUtils.updateVersion receives the stored array. When it reports a change, the profile
     * is flagged and saved. A missing array is logged and leaves the profile unchanged.
     */
    private void updateVersion(){
        try {
            JSONArray versionArray = userTracking.getJSONArray(versionsField);
            boolean statusUpdate = TrackingUtils.updateVersion(context,versionArray);
            if (statusUpdate) {
                putValue(waitingToSendField, true);
                save(context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the id is missing.
     */
    public String getUserId() {
        try {
            return userTracking.getString(userIdField);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns false when the flag is absent or not a boolean.
     */
    @Override
    public boolean trackerIsWaitingToSend() {
        try {
            return userTracking.getBoolean(waitingToSendField);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public JSONObject getObjet() {
        // JSONObject(JSONObject, String[]) copies only the listed names that are present, so
        // waitingToSend is never uploaded. The copy is then marked updateUser true.
        String[] filter = {userIdField, deviceField, operatorField, osField, osVersionField, langagueField, countryPositionField, versionsField};
        try {
            JSONObject jsonObject = new JSONObject(userTracking, filter);
            jsonObject.put("updateUser", true);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Makes the same filtered copy, marked updateUser false.
     */
    @Override
    public JSONObject getShortObject() {
        String[] filter = {userIdField, deviceField, operatorField, osField, osVersionField, langagueField, countryPositionField, versionsField};
        try {
            JSONObject jsonObject = new JSONObject(userTracking, filter);
            jsonObject.put("updateUser", false);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Clears the flag and saves, so nothing is resent until a version change flags the profile
     * again.
     */
    @Override
    public void trackerReceiveSucess() {
        putValue(waitingToSendField, false);
        save(context);
    }


}
