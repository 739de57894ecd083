/*
 * Loads plugin descriptions from raw JSON resources and instantiates plugin classes by reflection.
 * A config resource is read and, if present, unwrapped from its "plugin" object. Its id selects a
 * second raw resource named "impl_" plus the lowercased id, or "impl_application" for the
 * application plugin. That resource's "main" entry names a class with a public no-argument
 * constructor, and the new instance receives both JSON objects. The loading methods are static
 * synchronized, so they serialize on the class, and their I/O, parse and checked reflection
 * failures surface as MobyKException.
 */
package com.zenravel.client.android.mobyk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.plugin.Plugin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginUtil {

    private static final String TAG = "PluginUtil";

    public static synchronized JSONObject loadJsonFromFile(Resources resources, int id)
            throws MobyKException {
        Log.i(TAG, "[loadPlugin] " + id);

        // getIdentifier returns 0 when no resource matches, so a missing impl resource fails here
        // as well.
        if (id <= 0) {
            throw new MobyKException("Unknow Resources");
        }

        JSONObject res = null;
        InputStream is = null;
        try {
            is = resources.openRawResource(id);
            // The whole resource is decoded as UTF-8 and must hold a single JSON object.
            String jsonConfig = AssetReaderUtil.getContentOfFile(is, "UTF-8");
            res = new JSONObject(jsonConfig);
        } catch (IOException e) {
            Log.e(TAG, "[loadPlugin] error (resId:" + id + ")", e);
            throw new MobyKException("Failed to load json file.", e);
        } catch (JSONException e) {
            throw new MobyKException("Failed to parse json file.", e);
        } finally {
            // A failure while closing also throws, even after a successful parse.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    throw new MobyKException("Failed to load json file.", e);
                }
            }
        }
        return res;
    }

    /**
     * Charge le plugin à partir d'un resId.
     * L'implémentation est lue depuis la ressource raw "impl_" + id du plugin.
     */
    public static synchronized Plugin loadPlugin(Context context, int resId)
            throws MobyKException {
        Log.i(TAG, "[loadPlugin] " + resId);

        Plugin res = null;
        // A resId of zero or less returns null without any error.
        if (resId > 0) {
            try {
                // load plugin json config
                JSONObject config = null;
                config = loadJsonFromFile(context.getResources(), resId);
                // The config may be the plugin object itself or wrap it under a top-level "plugin"
                // key.
                if (config.has("plugin")) {
                    config = config.getJSONObject("plugin");
                }
                // A missing "id" throws and becomes a MobyKException. The id, lowercased and
                // prefixed with "impl_", names the implementation resource, so "Agenda" looks up
                // raw/impl_agenda.
                String idObj = config.getString("id");

                // load plugin impl
                int id = context.getResources().getIdentifier("impl_" + idObj.toLowerCase(), "raw",
                        context.getPackageName());
                JSONObject impl = null;
                impl = loadJsonFromFile(context.getResources(), id);

                res = loadPluginFromJson(config, impl);
            } catch (JSONException e) {
                throw new MobyKException("Failed to parse json ", e);
            }
        }

        return res;
    }

    /**
     * Charge le plugin application à partir d'un resId.
     * L'implémentation est lue depuis la ressource raw "impl_application".
     */
    public static synchronized Plugin loadPluginApplication(Context context, int resId)
            throws MobyKException {
        Log.i(TAG, "[loadPlugin] " + resId);

        Plugin res = null;
        if (resId > 0) {
            try {
                // load plugin json config
                JSONObject config = null;
                config = loadJsonFromFile(context.getResources(), resId);
                if (config.has("plugin")) {
                    config = config.getJSONObject("plugin");
                }

                // load plugin impl
                int id = context.getResources().getIdentifier("impl_" + "application".toLowerCase(), "raw",
                        context.getPackageName());
                // The implementation always comes from raw/impl_application, whatever id the
                // config holds.
                JSONObject impl = null;
                impl = loadJsonFromFile(context.getResources(), id);

                res = loadPluginFromJson(config, impl);
            } catch (JSONException e) {
                throw new MobyKException("Failed to parse json ", e);
            }
        }

        return res;
    }


    /**
     * @param config : représente le fichier de configuration
     * @param impl   : représente le fichier d'implementation
     */
    public static synchronized Plugin loadPluginFromJson(JSONObject config, JSONObject impl)
            throws MobyKException {


        Plugin res = null;
        if (config != null && impl != null) {
            try {

                Log.i(TAG, "load plugin: " + config.optString("label"));

                final String classMainName = impl.getString("main");

                // getString throws when "main" is absent, so the only quiet null return is an
                // empty "main" entry.
                if (classMainName == null || classMainName.isEmpty()) {
                    return res;
                }

                Log.i(TAG, "try to instantiate " + classMainName);
                final Class<?> c = Class.forName(classMainName);
                // The class needs a public no-argument constructor; otherwise
                // NoSuchMethodException is wrapped in a MobyKException.
                final Constructor<?> ctor = c.getConstructor();
                res = (Plugin) ctor.newInstance();

                if (res != null) {
                    Log.i(TAG, "Plugin is loaded: " + res.getClass().getName());
                    // Config and impl are attached after construction, so the plugin's constructor
                    // cannot read them.
                    res.setConfig(config);
                    res.setImpl(impl);
                }

            } catch (InstantiationException e) {
                throw new MobyKException(e.getLocalizedMessage(), e);
            } catch (JSONException e) {
                throw new MobyKException(e.getLocalizedMessage(), e);
            } catch (InvocationTargetException e) {
                throw new MobyKException(e.getLocalizedMessage(), e);
            } catch (NoSuchMethodException e) {
                throw new MobyKException(e.getLocalizedMessage(), e);
            } catch (IllegalAccessException e) {
                throw new MobyKException(e.getLocalizedMessage(), e);
            } catch (ClassNotFoundException e) {
                throw new MobyKException(e.getLocalizedMessage(), e);
            }
        }
        return res;
    }

    public static JSONObject getItem(JSONObject config, String itemName) {
        JSONObject res = null;
        if (config != null) {
            // optJSONObject gives null when the key is absent or its value is not an object.
            res = config.optJSONObject(itemName);
        }
        return res;
    }

    public static Map<String, String> getMap(JSONObject config) {
        Map<String, String> map = new HashMap<String, String>();
        if (config != null) {
            Iterator<String> keys = config.keys();
            String curKey;
            while (keys.hasNext()) {
                curKey = keys.next();
                String value = null;
                // Nested objects are flattened by reading their "and" entry, scalars are read as
                // text, and empty results are dropped. For example,
                // {"a":"x","b":{"and":"y"},"c":""} gives {a=x, b=y}.
                if (config.optJSONObject(curKey) == null) {
                    value = config.optString(curKey);
                } else {
                    value = getString(config.optJSONObject(curKey), "and");
                }
                if (value != null && !value.isEmpty()) {
                    map.put(curKey, value);
                }

            }
        }
        return map;
    }

    public static String getString(JSONObject jsonObj, String itemName) {
        String res = null;
        if (jsonObj != null) {
            // optString returns "" for a missing key, so the result is never null.
            res = jsonObj.optString(itemName);
        }
        return res != null ? res : "";
    }

    public static int getInt(JSONObject jsonObj, String itemName) {
        int res = 0;

        if (jsonObj != null) {
            // A missing or non-numeric entry gives 0, and a decimal is truncated, so 2.7 gives 2.
            res = jsonObj.optInt(itemName, 0);

        }
        return res;
    }

    /**
     * Load plugin extension map from a raw resource
     *
     * @param res
     * @param resId
     */
    public static synchronized Map<String, String> loadPluginExtension(Resources res, int resId)
            throws MobyKException {

        JSONObject config = null;
        // A resId of zero or less throws from loadJsonFromFile instead of producing an empty map.
        config = loadJsonFromFile(res, resId);
        return JsonUtil.getMap(config);
    }

}
