/*
 * Lazily created process-wide singleton holding a shared, mutable date pattern and a debug-logging
 * switch read from the platform log level of its tag.
 */
package com.zenravel.mk_commons_plugin;

import android.util.Log;

public class MKCommonsCenter {

    private static final String TAG = "MKCommons";
    private static MKCommonsCenter instance;

    private String dateFormat = "yyyy-MM-dd'T'HH:mm:ssZ";

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized MKCommonsCenter getInstance() {
        if (instance == null) {
            instance = new MKCommonsCenter();
        }
        return instance;
    }

    /** Logs de debug actifs avec "adb shell setprop log.tag.MKCommons DEBUG" */
    public boolean isDebugLogsEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }
}
