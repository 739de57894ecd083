/*
 * Saves and loads single string and long values in the application's default SharedPreferences.
 * Each call fetches the preferences again and writes with apply, so the change is visible in
 * memory at once and reaches disk in the background.
 */
package com.zenravel.commons.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Custom values stored in the default shared preferences of the application
 */
public class PreferenceHelper {

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void saveCustomStringPreference(Context context, String key, String value) {
        // A null value passed to putString removes the key.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void saveCustomLongPreference(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static void removeCustomPreference(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }

    public static String loadCustomStringPreference(Context context, String key) {
        // A missing key gives null.
        return getPreferences(context).getString(key, null);
    }

    public static long loadCustomLongPreference(Context context, String key) {
        // A missing key gives 0, so an absent value cannot be told apart from a stored 0.
        return getPreferences(context).getLong(key, 0);
    }
}
