/*
 * Builds plugin configurations keyed by plugin id from JSON that is either read through
 * ApplicationUtils from "app/config/plugins.json" or passed in. Each entry needs a numeric
 * "version" and a "settings" object, which JsonUtil turns into a map. loadPluginConfig falls back
 * to an empty map when the file yields no content or any JSON error occurs, so one bad entry
 * discards every entry.
 */
package com.zenravel.client.android.mobyk.object;

import android.content.Context;

import com.zenravel.client.android.mobyk.utils.ApplicationUtils;
import com.zenravel.client.android.mobyk.utils.JsonUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginConfigVo implements IPluginConfig {
    String mPluginId;
    double mPluginVersion;
    Map<String, Object> mSettings;

    public PluginConfigVo(String pluginId, double pluginVersion, Map<String, Object> settings) {
        mPluginId = pluginId;
        mPluginVersion = pluginVersion;
        mSettings = settings;
    }

    @Override
    public String getPluginId() {
        return mPluginId;
    }

    @Override
    public double getPluginVersion() {
        return mPluginVersion;
    }

    @Override
    public Map<String, Object> getSettings() {
        return mSettings;
    }

    public static Map<String, IPluginConfig> loadPluginConfig(Context context) {

        // A null result from the read leads straight to the empty map.
        final String contentOfFile = ApplicationUtils.getContentOfFile(context, "app/config/plugins.json");
        try {
            if (contentOfFile != null) {
                return generatePluginConfig(new JSONObject(contentOfFile));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new HashMap<String, IPluginConfig>();
    }

    public static Map<String, IPluginConfig> generatePluginConfig(JSONObject pluginsJSON) throws JSONException {
        Map<String, IPluginConfig> plugins = new HashMap<String, IPluginConfig>();
        JSONObject list;
        // Accepts both {"plugins": {...}} and the bare map of plugins; with the wrapper, only the
        // "plugins" object is read.
        if (pluginsJSON.has("plugins")) {
            list = pluginsJSON.getJSONObject("plugins");
        } else {
            list = pluginsJSON;
        }
        Iterator<?> keysIterator = list.keys();
        while (keysIterator.hasNext()) {
            String pluginId = (String) keysIterator.next();

            // A value that is not an object, or lacks "version" or "settings", throws and aborts
            // the whole build.
            JSONObject currentPluginConfig = list.getJSONObject(pluginId);

            double version = currentPluginConfig.getDouble("version");
            Map<String, Object> settings = JsonUtil.getMapObject(currentPluginConfig.getJSONObject("settings"));

            IPluginConfig pluginConfigVo = new PluginConfigVo(pluginId, version, settings);
            // The map key and the stored plugin id are the same string.
            plugins.put(pluginId, pluginConfigVo);
        }

        return plugins;
    }

}
