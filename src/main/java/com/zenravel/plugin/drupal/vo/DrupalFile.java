/*
 * Wraps a file JSON object and reads each property from it on demand, so getters reflect the
 * object as held rather than values copied at construction.
 */
package com.zenravel.plugin.drupal.vo;

import com.zenravel.plugin.drupal.helper.JsonHelper;

import org.json.JSONObject;

public class DrupalFile {

    private JSONObject json;

    public DrupalFile(JSONObject json) {
        this.json = json;
    }

    public String getUid() {
        return JsonHelper.getString(json, "uid");
    }

    /**
     * Falls back to the "id" key when the "fid" lookup yields null, so both key names are
     * accepted.
     */
    public String getFid() {
        String fid = JsonHelper.getString(json, "fid");
        if(fid == null) {
            fid = JsonHelper.getString(json, "id");
        }
        return fid;
    }

    public String getFileName() {
        return JsonHelper.getString(json, "filename");
    }

    public String getUri() {
        return JsonHelper.getString(json, "uri");
    }

    public String getMimeType() {
        return JsonHelper.getString(json, "filemime");
    }

    public String getUrl() {
        return getUrl("thumbnail");
    }

    /**
     * Reads, from the nested "previews" object, the key built from the style. For example
     * "thumbnail" gives "uri_style_thumbnail".
     */
    public String getUrl(String style) {
        JSONObject previews = JsonHelper.getJsonObject(json, "previews");
        return JsonHelper.getString(previews, "uri_style_" + style);
    }

    public String getStatus() {
        return JsonHelper.getString(json, "status");
    }

    public String getBase64() {
        return JsonHelper.getString(json, "file");
    }

    @Override
    public String toString() {
        if(json != null) {
            return json.toString();
        } else {
            return null;
        }
    }

}
