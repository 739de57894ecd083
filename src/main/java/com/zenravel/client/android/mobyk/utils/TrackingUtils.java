/*
 * Keeps a JSON array history of app versions. Each entry holds a version name and an installDate
 * in epoch milliseconds. updateVersion picks the entry with the newest installDate and compares
 * its name with the running version. When they differ, it appends a fresh entry stamped now to the
 * same array and reports true, so the caller must persist the mutated array.
 */
package com.zenravel.client.android.mobyk.utils;

import android.content.Context;

import java.sql.Timestamp;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TrackingUtils {
    public static final String NAME_VERSION_FIELD = "name";
    public static final String INSTALL_DATE_FIELD = "installDate";


    public static JSONObject generateVersionTrackingJSON(Context context){
        JSONObject versionJSON = new JSONObject();


        try {
            versionJSON.put(NAME_VERSION_FIELD, ApplicationUtils.getAppVersionName(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Date now = new Date();
        try {
            // Wrapping in Timestamp and reading getTime yields the same millisecond count as
            // now.getTime().
            versionJSON.put(INSTALL_DATE_FIELD, (new Timestamp(now.getTime()).getTime()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return versionJSON;
    }

    /**
     * Only a strictly newer installDate replaces the current pick, so on ties the earliest entry
     * in the array wins. An entry missing installDate is passed over by the catch. An empty array
     * returns null.
     */
    public static JSONObject getLastUpdate(JSONArray versionArray) throws JSONException{
        JSONObject versionReturn = null;
        for(int i=0;i<versionArray.length();i++){
            if(versionReturn == null){
                versionReturn = versionArray.getJSONObject(i);
            }else{
                JSONObject newVersion = versionArray.getJSONObject(i);
                try {
                    long d1 = versionReturn.getLong(INSTALL_DATE_FIELD);
                    long d2 = newVersion.getLong(INSTALL_DATE_FIELD);
                    if(d1<d2){
                        versionReturn = newVersion;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return versionReturn;
    }


    public static boolean updateVersion(Context context,JSONArray newVersionArray){
        boolean newVersion = false;

        //Compare the latest recorded version with the current one

        try {
            // With an empty array getLastUpdate returns null. The resulting NullPointerException
            // is caught and false is returned without appending anything.
            if(!getLastUpdate(newVersionArray).getString(NAME_VERSION_FIELD).equals(ApplicationUtils.getAppVersionName(context))){
                newVersion = true;
                newVersionArray.put(generateVersionTrackingJSON(context));
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }catch (NullPointerException ne){
            ne.printStackTrace();
        }
        return newVersion;
    }
}
