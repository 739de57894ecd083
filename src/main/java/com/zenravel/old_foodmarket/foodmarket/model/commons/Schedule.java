/*
 * Holds a schedule state: a status string, an open flag and a nested StateCheckout. It is read
 * from a JSONObject and written back with the same keys. The Gson names match those keys. The
 * IEntity methods carry no data: they return null or 0, and the setters do nothing.
 */
package com.zenravel.old_foodmarket.foodmarket.model.commons;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.IEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Schedule implements IEntity{

    /**
     * These names equal the keys read in the constructor and written in toJsonObject, so Gson and
     * the manual paths agree.
     */
    @SerializedName("status") private String mStatus;
    @SerializedName("state_checkout") private StateCheckout mStateCheckout;
    @SerializedName("open") private boolean mOpen;

    /**
     * A null object leaves every field at its default. StateCheckout is passed null when
     * "state_checkout" is absent or not an object.
     */
    public Schedule(JSONObject jsonObject) {
        if (jsonObject==null)
            return;
        mStatus = jsonObject.optString("status");
        mOpen =jsonObject.optBoolean("open");
        mStateCheckout=new StateCheckout(jsonObject.optJSONObject("state_checkout"));
    }

    /**
     * "open" is always written. Putting a null status removes the key, so it is omitted only for a
     * Schedule built from null. A JSONException is printed and the partly filled object is
     * returned.
     */
    public JSONObject toJsonObject(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("open",mOpen);
            jsonObject.put("status",mStatus);
            if (mStateCheckout != null)
                jsonObject.put("state_checkout",mStateCheckout.toJsonObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }



    @Override
    public Object getContentByFieldId(int pFieldId) {
        return null;
    }

    @Override
    public void setContentByAlias(String pAlias, Object pObject) {
    }

    @Override
    public Object getContentByAlias(String pAlias) {
        return null;
    }

    @Override
    public String getStringContentByAlias(String pAlias) {
        return null;
    }

    @Override
    public JSONArray getReferentielKeysByFieldId(int pFieldId) {
        return null;
    }

    @Override
    public int getSortNum() {
        return 0;
    }

    @Override
    public void setSortNum(int pSortNum) {
    }

    /**
     * Returning 0 makes every pair compare equal, so a stable sort keeps schedules in their
     * existing order.
     */
    @Override
    public int compareTo(IEntity another) {
        return 0;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDistance() {
        return null;
    }

    @Override
    public String getPublishDate() {
        return null;
    }

    @Override
    public String getUnPublishDate() {
        return null;
    }

    @Override
    public String getUpdatedDate() {
        return null;
    }

    @Override
    public String getState() {
        return null;
    }

    @Override
    public String getCreatedDate() {
        return null;
    }

    @Override
    public String getUid() {
        return null;
    }

    @Override
    public String getUserUid() {
        return null;
    }

    @Override
    public String getScore() {
        return null;
    }

    @Override
    public String getLanguage() {
        return null;
    }

    @Override
    public String getEmail() {
        return null;
    }

    @Override
    public String getLogin() {
        return null;
    }

    @Override
    public String getStringContentByFieldId(Integer pFieldId) {
        return null;
    }
}
