/*
 * User record built on MobytVo that writes its email and login into the "mobyt" object of the
 * underlying JSON and works out a numeric role. getContentByFieldId answers the negative field ids
 * -100, -101, -102 and -104 itself and passes any other id to the parent.
 */
package com.zenravel.client.android.mobyk.object.auth;

import com.zenravel.client.android.mobyk.object.action.collect.CollectMappingItemVo;
import com.zenravel.client.android.mobyk.object.entity.MobytVo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MurUserVo extends MobytVo {

    public MurUserVo() {
        super();
    }

    public MurUserVo(JSONObject jsonObject) {
        super(jsonObject);
    }

    public MurUserVo(List<CollectMappingItemVo> list, String s) {
        super(list, s);
    }

    public void setEmail(String email) {
        try {
            // When the JSON has no "mobyt" object, the JSONException is caught and printed, and
            // the email is not stored.
            this.getJSON().getJSONObject("mobyt").put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setLogin(String login) {
        try {
            this.getJSON().getJSONObject("mobyt").put("login", login);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getRoleId() {
        int roleId = 1;

        try {
            if (this.getJSON().getJSONObject("mobyt").has("role")) {
                return this.getJSON().getJSONObject("mobyt").getInt("role");
            } else {
                // Without a "role" key, the role comes from field -102 as text, and the first
                // space-separated token is parsed: "3 Editor" gives 3. A non-numeric token ends in
                // NumberFormatException and the default of 1.
                String[] roleKeyLabel = getContentInMobytfields(-102).toString().split(" ");
                if (roleKeyLabel.length > 0) {
                    return Integer.parseInt(roleKeyLabel[0]);
                } else {
                    return roleId;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return roleId;
    }

    public Object getContentByFieldId(int fieldId) {
        if (fieldId == -104) {
            return this.getUserUid();
        }
        if (fieldId == -100) {
            return this.getLogin();
        }
        if (fieldId == -101) {
            return this.getEmail();
        }
        if (fieldId == -102) {
            // The role is returned as text, so role 3 becomes "3". getRoleId reads field -102
            // through getContentInMobytfields, not through this method.
            return "" + this.getRoleId();
        }
        return super.getContentByFieldId(fieldId);
    }
}
