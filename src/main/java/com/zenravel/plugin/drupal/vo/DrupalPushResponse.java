/*
 * Wraps the JSON reply to a push and, on each call, reads its success flag as an int and its
 * message, without copying them.
 */
package com.zenravel.plugin.drupal.vo;

import com.zenravel.plugin.drupal.helper.JsonHelper;

import org.json.JSONObject;

public class DrupalPushResponse {

   private JSONObject json;

   public DrupalPushResponse(JSONObject json) {
       this.json = json;
   }

   public int getSuccess() {
       return JsonHelper.getInt(json, "success");
   }

   public String getMessage() {
       return JsonHelper.getString(json, "message");
   }

    @Override
    public String toString() {
        return "DrupalPushResponse [json=" + json + "]";
    }
}
