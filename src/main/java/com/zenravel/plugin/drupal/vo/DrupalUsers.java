/*
 * Collects the users parsed from a JSON array together with the search parameters that produced
 * them.
 */
package com.zenravel.plugin.drupal.vo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrupalUsers {
    private List<DrupalUser> users = new ArrayList<DrupalUser>();
    private DrupalSearchUser params;

    public DrupalUsers() {

    }
    /**
     * Entries that are not objects make getJSONObject throw and are dropped. For example [obj,
     * "x", obj] yields two users, so getCount can be lower than the array length.
     */
    public DrupalUsers(DrupalSearchUser params, JSONArray jsonArray) {
        for(int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject json = jsonArray.getJSONObject(i);
                DrupalUser user = new DrupalUser(json);
                users.add(user);
            } catch (JSONException e) {
                // entries that are not objects are skipped
            }
        }
        this.params = params;
    }

    public List<DrupalUser> getUsers() {
        return users;
    }

    public Integer getCount() {
        return users.size();
    }

    public DrupalSearchUser getParams() {
        return params;
    }
}
