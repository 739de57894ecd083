package com.zenravel.client.android.mobyk.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * JSON helpers; the string helpers are those of PluginUtil.
 */
public class JsonUtil {

    public static JSONObject getItem(JSONObject config, String itemName) {
        return PluginUtil.getItem(config, itemName);
    }

    @SuppressWarnings("unchecked")
    public static <T> Map<String, T> getMap(JSONObject config) {
        return (Map<String, T>) (Map<String, ?>) PluginUtil.getMap(config);
    }

    public static String getString(JSONObject jsonObj, String itemName) {
        return PluginUtil.getString(jsonObj, itemName);
    }

    public static int getInt(JSONObject jsonObj, String itemName) {
        return PluginUtil.getInt(jsonObj, itemName);
    }

    /**
     * @return the values of the object as they are (String, Integer, Double, Boolean, JSONObject, JSONArray), null for JSON null
     */
    public static Map<String, Object> getMapObject(JSONObject config) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (config != null) {
            Iterator<String> keys = config.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, config.isNull(key) ? null : config.opt(key));
            }
        }
        return map;
    }
}
