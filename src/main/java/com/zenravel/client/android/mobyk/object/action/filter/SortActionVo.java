/*
 * Wraps a sort action's JSON, fixing the sort key at construction and reading the direction on
 * each call.
 */
package com.zenravel.client.android.mobyk.object.action.filter;

import org.json.JSONException;
import org.json.JSONObject;

public class SortActionVo {

    private String mFieldEntity;
    private JSONObject json;

    /**
     * "fieldEntity" wins; otherwise the numeric "field" is prefixed with '#', and a missing field
     * gives "#0".
     */
    public SortActionVo(JSONObject json) throws JSONException {
        this.json = json;
        if (json.has("fieldEntity")) {
            mFieldEntity = this.json.getString("fieldEntity");
        } else {
            mFieldEntity = "#"+getSortField();
        }
    }

    public String getFieldEntity() {
        return mFieldEntity;
    }

    @Deprecated
    private int getSortField() {
        try {
            return json.getInt("field");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * A missing or non-integer direction gives 0.
     */
    public int getDirection() {
        try {
            return json.getInt("direction");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

}
