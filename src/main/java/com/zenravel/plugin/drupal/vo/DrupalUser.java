/*
 * Wraps a user JSON object and reads profile fields, dates and roles from it on each call. Dates
 * are parsed with FieldTypeUtils only when the string is present, and role checks walk the "roles"
 * array by string value.
 */
package com.zenravel.plugin.drupal.vo;

import com.zenravel.appconnector.task.generic.FieldTypeUtils;
import com.zenravel.plugin.drupal.enums.DrupalRole;
import com.zenravel.plugin.drupal.helper.JsonHelper;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrupalUser {

    private JSONObject json;

    public DrupalUser(JSONObject json) {
        this.json = json;
    }

    public String getUid() {
        return JsonHelper.getString(json, "uid");
    }

    public String getName() {
        return JsonHelper.getString(json, "name");
    }

    public String getMail() {
        return JsonHelper.getString(json, "mail");
    }

    public String getUrlProfil() {
        return JsonHelper.getString(json, "url");
    }

    public String getLanguage() {
        return JsonHelper.getString(json, "language");
    }

    public String getStatus() {
        return JsonHelper.getString(json, "status");
    }

    /**
     * Returns null when the "created" value is missing; otherwise it returns whatever
     * FieldTypeUtils.getDate makes of the string. The two date getters that follow work the same
     * way.
     */
    public Date getCreated() {
        Date result = null;
        String date = JsonHelper.getString(json, "created");
        if(date != null) {
            result = FieldTypeUtils.getDate(date);
        }
        return result;
    }

    public Date getLastAccess(){
        Date result = null;
        String date = JsonHelper.getString(json, "last_access");
        if(date != null) {
            result = FieldTypeUtils.getDate(date);
        }
        return result;
    }

    public Date getLastLogin() {
        Date result = null;
        String date = JsonHelper.getString(json, "last_login");
        if(date != null) {
            result = FieldTypeUtils.getDate(date);
        }
        return result;
    }

    private JSONArray getRoles() {
        return JsonHelper.getJsonArray(json, "roles");
    }

    /**
     * Returns the wrapped object itself, so any changes callers make to it show up in every
     * getter.
     */
    public JSONObject toJson() {
        return json;
    }

    @Override
    public String toString() {
        String result = null;
        if(json != null) {
            result = "uid: " + getUid() + ", name: " + getName() + ", language: " + getLanguage();
        }
        return result;
    }

    public boolean isAdmin() {
        return hasRoleByCode(DrupalRole.ADMIN.getCode());
    }

    /**
     * Compares each role entry as a string through optString and stops at the first match. For
     * example, roles ["editor","author"] with the code "author" give true. A null code or a
     * missing roles array gives false.
     */
    public boolean hasRoleByCode(String roleCode) {
        boolean res = false;
        JSONArray roles = getRoles();
        if (roles != null && roleCode != null) {
            for (int i = 0; i < roles.length(); i++) {
                if (roleCode.equals(roles.optString(i))) {
                    res = true;
                    break;
                }
            }

        }
        return res;
    }

    /**
     * Returns null when there is no roles array and an empty array when the roles array is empty,
     * so callers must handle both cases.
     */
    public String[] getCodeRoles(){

        String[] roleCodes = null;
        JSONArray roles = getRoles();
        if (roles != null) {
            roleCodes = new String[roles.length()];

            for (int i = 0; i < roles.length(); i++) {
                roleCodes[i] = roles.optString(i);
            }
        }
        return roleCodes;
    }

}
