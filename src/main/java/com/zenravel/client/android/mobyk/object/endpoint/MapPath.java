/*
 * Builds a lookup from keyPath to valuePath out of a JSON array of objects, each of which must
 * carry both strings or the constructor throws JSONException.
 */
package com.zenravel.client.android.mobyk.object.endpoint;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class MapPath {
    private HashMap<String, String> mapPath;

    public MapPath(JSONArray jArrayPath) throws JSONException {
        mapPath = new HashMap<>();
        for (int i = 0; i < jArrayPath.length(); i++) {
            // A repeated keyPath overwrites the earlier one, so the last valuePath wins;
            // getValuePath gives null for unknown keys.
            mapPath.put(jArrayPath.getJSONObject(i).getString("keyPath"), jArrayPath.getJSONObject(i).getString("valuePath"));
        }
    }

    public HashMap<String, String> getMap() {
        return mapPath;
    }

    public String getValuePath(String keyPath) {
        if (mapPath.containsKey(keyPath))
            return mapPath.get(keyPath);
        else
            return null;

    }
}
