/*
 * Parses an endpoint configuration JSON into hosts and routes, each keyed by uid, plus an optional
 * share configuration. It then resolves an incoming URI, or a raw pattern, to the route that
 * handles it. Each section is optional, and an absent one leaves its map null, so lookups return
 * null. Route placeholders such as {id} are turned into a regex so that concrete URIs can match
 * them, and the longest matching regex wins.
 */
package com.zenravel.client.android.mobyk.object.endpoint;

import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EndpointVo {
    private static final String TAG = "EndpointVo";
    /**
     * Matches each brace placeholder, such as {id}; getRouteByHostUri replaces every match with
     * REPLACE_PATTERN.
     */
    public static final String CLEAN_PATTERN = "(\\{([^}]+)\\})";
    public static final String REPLACE_PATTERN = "[0-9-a-z]*";
    private HashMap<String, HostEntry> hosts;
    private HashMap<String, RouteEntry> routes;
    private ShareConfig shareConfig;
    private JSONObject json;

    public ShareConfig getShareConfig() {
        return shareConfig;
    }

    /**
     * Elements of hosts and entries must be JSON objects, or the cast fails. A repeated uid
     * overwrites the earlier entry. RouteEntry swallows its own parse errors, so a broken entry is
     * still stored, under a null key if its uid was missing.
     */
    public EndpointVo(JSONObject jsonObj) throws JSONException {
        json = jsonObj;
        if (jsonObj.has("hosts")) {
            hosts = new HashMap<>();
            JSONArray hostList = jsonObj.getJSONArray("hosts");
            for (int i = 0; i < hostList.length(); i++) {
                JSONObject hostJsonObj = (JSONObject) hostList.get(i);
                HostEntry host = new HostEntry(hostJsonObj);
                hosts.put(host.getUid(), host);
            }
        }
        if (jsonObj.has("entries")) {
            routes = new HashMap<>();
            JSONArray entryList = jsonObj.getJSONArray("entries");
            for (int i = 0; i < entryList.length(); i++) {
                JSONObject entryJsonObj = (JSONObject) entryList.get(i);
                RouteEntry entry = new RouteEntry(entryJsonObj);
                routes.put(entry.getUid(), entry);
            }
        }
        if (jsonObj.has("shareConfig")) {
            shareConfig = new ShareConfig(jsonObj.getJSONObject("shareConfig"));
        }
    }

    /**
     * Scans linearly and ignores case, while getRouteByUid needs the exact key; uid must not be
     * null.
     */
    public HostEntry getHostByUid(String uid) {
        if (hosts != null) {
            for (HostEntry host : hosts.values()) {
                if (uid.equalsIgnoreCase(host.getUid())) {
                    return host;
                }
            }
        }
        return null;
    }

    public RouteEntry getRouteByUid(String uid) {
        if (routes != null && routes.containsKey(uid)) {
            return routes.get(uid);
        }
        return null;
    }

    public RouteEntry getRouteByHostUri(Uri host) {
        String comparePattern = null;
        RouteEntry res = null;
        if (routes != null) {
            for (Map.Entry<String, RouteEntry> route : routes.entrySet()) {
                String generatedPattern = route.getValue().getPattern().replaceAll(CLEAN_PATTERN, REPLACE_PATTERN).replace("?", "\\?");
                Log.d(TAG, "[getRouteByHostUri] host: " + host.toString() + ", compare: " + generatedPattern);
                if (Pattern.compile(generatedPattern).matcher(host.toString()).find()) {
                    if (comparePattern == null || comparePattern.length() < generatedPattern.length()) {
                        res = route.getValue();
                        comparePattern = generatedPattern;
                    }
                }
            }
        } else {
            Log.w(TAG, "[getRouteByHostUri] routes is null, uri: " + host);
        }
        return res;
    }

    /**
     * Compares the raw text ignoring case, with no placeholder expansion; the first match in
     * HashMap order is returned.
     */
    public RouteEntry getRouteByPattern(String pattern) {
        if (routes != null) {
            for (Map.Entry<String, RouteEntry> route : routes.entrySet()) {
                Log.d(TAG, "[getRouteByHostUri] pattern: " + pattern + ", compare: " + route.getValue().getPattern());
                if (pattern.equalsIgnoreCase(route.getValue().getPattern())) {
                    return route.getValue();
                }
            }
        } else {
            Log.w(TAG, "[getRouteByHostUri] routes is null, pattern: " + pattern);
        }
        return null;
    }

    private String getPath(Uri uri, int pathDepth) {
        String path = "";
        if (uri.getScheme().equalsIgnoreCase("http")) {
            List<String> segments = uri.getPathSegments();
            for (int segmentDepth = 0; segmentDepth < pathDepth; segmentDepth++) {
                path += segments.get(segmentDepth) + "/";
            }
            path = path.substring(0, path.length() - 1);
        } else {
            path = uri.toString()
                    .substring(uri.toString().indexOf(":") + 3);
        }
        return path;
    }
}
