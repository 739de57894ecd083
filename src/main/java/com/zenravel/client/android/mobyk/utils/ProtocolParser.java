/*
 * Reads values out of the JSON element protocol. The Element enum holds the JSON keys of an
 * element's properties, and the static readers turn a key's value into a nullable string or into a
 * map of ContentPathVo.
 */
package com.zenravel.client.android.mobyk.utils;

import com.zenravel.client.android.mobyk.object.path.ContentPathVo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keys of the element protocol and readers of their values.
 */
public class ProtocolParser {

    /**
     * Each constant carries the literal JSON key that getKey returns.
     */
    public enum Element {
        PROPERTIES_PADDING("padding"), PROPERTIES_CHILD_VIEW("childView"), PROPERTIES_CHILD_ARGS("arguments");

        private final String key;

        private Element(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    public static String getStringValue(JSONObject json, String key) throws JSONException {
        // isNull is true both for an absent key and for a JSON null, so either case gives null
        // instead of an exception.
        return json.isNull(key) ? null : json.getString(key);
    }

    /**
     * @return the content paths of the object under the key (empty if none)
     */
    public static Map<String, ContentPathVo> getMapContentPath(JSONObject json, String key) throws JSONException {
        Map<String, ContentPathVo> map = new HashMap<String, ContentPathVo>();
        // optJSONObject returns null when the key is missing or its value is not an object, and
        // the method then returns an empty map.
        JSONObject values = json.optJSONObject(key);
        if (values != null) {
            Iterator<String> keys = values.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                // getJSONObject throws JSONException if any member is not an object, which
                // abandons the whole map.
                map.put(name, new ContentPathVo(values.getJSONObject(name)));
            }
        }
        return map;
    }
}
