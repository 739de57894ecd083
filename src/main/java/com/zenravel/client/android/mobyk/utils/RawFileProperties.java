/*
 * Holds the properties parsed from the raw resource R.raw.mobyk in a process-wide singleton.
 * Callers check isInit, call loadRawProperties once with a Context, and then read values as
 * strings, JSON objects or ints. PropertiesUtil follows this order.
 */
package com.zenravel.client.android.mobyk.utils;

import android.content.Context;
import android.util.Log;

import com.zenravel.mobyk.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In-app configuration read from the raw properties file (res/raw/mobyk.properties).
 */
public class RawFileProperties {

    private static final String TAG = "RawFileProperties";

    /**
     * Created lazily by the synchronized getInstance, so there is at most one instance per
     * process.
     */
    private static RawFileProperties instance;

    /**
     * Null until loadRawProperties runs; isInit tests exactly this.
     */
    private Properties properties;

    public static synchronized RawFileProperties getInstance() {
        if (instance == null) {
            instance = new RawFileProperties();
        }
        return instance;
    }

    public boolean isInit() {
        return properties != null;
    }

    public synchronized void loadRawProperties(final Context context) {
        Properties props = new Properties();
        InputStream is = null;
        try {
            is = context.getResources().openRawResource(R.raw.mobyk);
            props.load(is);
        } catch (IOException e) {
            Log.e(TAG, "[loadRawProperties] failed to read the raw properties", e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }
        properties = props;
    }

    public String getProperties(final String key) {
        // Precondition: loadRawProperties must already have run, because properties is null before
        // that.
        return properties.getProperty(key);
    }

    public JSONObject getJsonProperties(final String key) {
        String value = getProperties(key);
        // A missing or empty value gives null without attempting to parse it.
        if (value == null || value.length() == 0) {
            return null;
        }
        try {
            return new JSONObject(value);
        } catch (JSONException e) {
            Log.e(TAG, "[getJsonProperties] " + key + " is not a JSON object", e);
            return null;
        }
    }

    public int getIntProperties(final String key) {
        String value = getProperties(key);
        // The value is trimmed before parsing, so " 12 " gives 12; missing or blank gives 0, and
        // non-numeric text throws NumberFormatException.
        return value == null || value.trim().length() == 0 ? 0 : Integer.parseInt(value.trim());
    }
}
