/*
 * Describes one route parsed from a JSON entry: its uid, URL pattern, label, the uids of the hosts
 * it applies to, an optional path map and its macro scripts. EndpointVo keys routes by uid and
 * matches incoming URIs against the pattern.
 */
package com.zenravel.client.android.mobyk.object.endpoint;

import android.util.Log;

import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.action.event.MacroScriptVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteEntry {

    private static final String TAG = "RouteEntry";

    private String uid;
    private MapPath mapPath;
    private String pattern;
    private String name;
    private List<String> hosts_uid;
    private List<MacroScriptVo> scriptsVo;

    /**
     * Keys are read in the order uid, pattern, mapPath, label, host_id, macros. On the first
     * JSONException or MobyKException the error is logged and the object is kept half built.
     * Fields after the failing key stay null, while hosts_uid is at least an empty list.
     */
    public RouteEntry(JSONObject jEntry) {
        try {
            hosts_uid = new ArrayList<>();
            uid = jEntry.getString("uid");
            pattern = jEntry.getString("pattern");
            // isNull is true for a missing key as well as for JSON null, and either one leaves
            // mapPath null.
            if (!jEntry.isNull("mapPath")) {
                mapPath = new MapPath(jEntry.getJSONArray("mapPath"));
            }
            name = jEntry.getString("label");
            JSONArray hosts_jArray = jEntry.getJSONArray("host_id");
            if (hosts_jArray != null) {
                for (int i = 0; i < hosts_jArray.length(); i++) {
                    hosts_uid.add(hosts_jArray.getString(i));
                }
            }
            scriptsVo = MacroScriptVo.generateTriggetEventList(jEntry.getJSONArray("macros"));
        } catch (MobyKException | JSONException e) {
            Log.d(TAG, "[RouteEntry] failed to build RouteEntry", e);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public List<String> getHostsUid() {
        return hosts_uid;
    }

    public String getPattern() {
        return pattern;
    }

    public MapPath getMapPath() {
        return mapPath;
    }

    public List<MacroScriptVo> getMacroScripts() {
        return scriptsVo;
    }

}
