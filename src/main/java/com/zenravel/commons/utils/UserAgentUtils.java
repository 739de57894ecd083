/*
 * Builds and caches the User-Agent header value. generateUserAgent combines the package name, its
 * version name and the system agent into a static field. getDefaultUserAgent returns that value,
 * or only the system agent if generateUserAgent has not run yet.
 */
package com.zenravel.commons.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

/**
 * User-Agent sent by the HTTP clients of the application
 */
public class UserAgentUtils {

    private static final String TAG = "UserAgentUtils";

    private static String userAgent;

    public static void generateUserAgent(Context context) {
        // Stays empty when the package info cannot be read, which gives "<package>/ <system
        // agent>".
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "[generateUserAgent] Failed to read the version name", e);
        }
        // Produces "<package name>/<versionName> <system agent>".
        userAgent = context.getPackageName() + "/" + version + " " + getSystemUserAgent();
    }

    public static String getDefaultUserAgent() {
        return userAgent != null ? userAgent : getSystemUserAgent();
    }

    private static String getSystemUserAgent() {
        String agent = System.getProperty("http.agent");
        // Uses the JVM property http.agent when it is set, otherwise "Android " followed by the OS
        // release.
        return agent != null ? agent : "Android " + Build.VERSION.RELEASE;
    }
}
