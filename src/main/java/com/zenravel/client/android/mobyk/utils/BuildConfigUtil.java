/*
 * Reads a public static field of a BuildConfig class by name through reflection, returning null
 * when the lookup fails.
 */
package com.zenravel.client.android.mobyk.utils;

import android.content.Context;
import android.util.Log;

import com.zenravel.client.android.mobyk.activity.MobyKApplication;

import java.lang.reflect.Field;

/**
 * Utility class to manage BuildConfig
 */
public class BuildConfigUtil {

    private static final String TAG = "BuildConfigUtil";

    public static Object getBuildConfigValue(Context context, String name) {

        try {
            // The application context must be a MobyKApplication, or this cast throws
            // ClassCastException, which the catch below does not cover.
            Class clazz = ((MobyKApplication) context.getApplicationContext()).getBuildConfigClass();
            // if MobyKApplication#getBuildConfigClass is null, we use the package BuildConfig.
            if(clazz == null) {
                clazz = Class.forName(context.getPackageName()+".BuildConfig");
            }
            // getField finds only public fields, inherited ones included, and get(null) reads
            // static fields. A missing class or field ends in null with a debug log.
            Field field = clazz.getField(name);
            return field.get(null);
        } catch (NoSuchFieldException | ClassNotFoundException | IllegalAccessException e) {
            Log.d(TAG, "[getBuildConfigValue] Failed to get value: "+name);
        }
        return null;
    }
}
