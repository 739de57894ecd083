/*
 * Links a shared entry uid to a host uid, with an optional path map, all read from one JSON
 * object. entryUid, hostUid and mapPath are all required keys.
 */
package com.zenravel.client.android.mobyk.object.endpoint;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareEntry {

    private String entryUid;
    private String hostUid;
    private MapPath mapPath;

    public ShareEntry(JSONObject jSourceObj) throws JSONException {
        entryUid = jSourceObj.getString("entryUid");
        hostUid = jSourceObj.getString("hostUid");
        // mapPath is read as a string first: JSON null reads as the text "null" and skips the map.
        // Any other value is then read as an array, and JSONException is thrown if it is not one.
        if (!jSourceObj.getString("mapPath").equalsIgnoreCase("null"))
            mapPath = new MapPath(jSourceObj.getJSONArray("mapPath"));
    }

    public String getEntryUid() {
        return entryUid;
    }


    public void setEntryUid(String entryUid) {
        this.entryUid = entryUid;
    }


    public MapPath getMapPath() {
        return mapPath;
    }


    public void setMapPath(MapPath mapPath) {
        this.mapPath = mapPath;
    }


    public String getHostUid() {
        return hostUid;
    }


    public void setHostUid(String hostUid) {
        this.hostUid = hostUid;
    }
}
