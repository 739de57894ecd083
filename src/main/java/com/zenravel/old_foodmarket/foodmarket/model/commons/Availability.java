/*
 * Parses a label and an integer value from JSON and writes them back through toJsonObject. For the
 * generic entity layer, the value as a string serves as the uid. getContentByFieldId compares the
 * requested id against ids that ParserHelper resolves from settings field names.
 */
package com.zenravel.old_foodmarket.foodmarket.model.commons;

import com.google.gson.annotations.SerializedName;
import com.zenravel.old_foodmarket.foodmarket.model.AbstractEntity;
import com.zenravel.old_foodmarket.foodmarket.utils.ParserHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class Availability extends AbstractEntity {

    @SerializedName("label")
    private String label;
    @SerializedName("value")
    private int value;

    /**
     * Null input leaves label null and value 0; missing keys give an empty label and 0.
     */
    public Availability(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        label = jsonObject.optString("label");
        value = jsonObject.optInt("value");
    }


    public String getLabel() {
        return label;
    }

    public int getValue() {
        return value;
    }

    public JSONObject toJsonObject(){
        JSONObject object = new JSONObject();
        try {
            object.put("label", label);
            object.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public Object getContentByFieldId(int id) {
        // Checks run in order and the first match wins; an id matching none returns an empty
        // string.
        if (ParserHelper.getFieldForSettings("order_availibility_id")==id)
            return getUid();
        // Colons become H, so "12:30" is returned as "12H30"; a null label throws
        // NullPointerException here.
        if (ParserHelper.getFieldForSettings("order_availibility_label")== id)
            return label.replace(":","H");
        if (ParserHelper.getFieldForSettings("order_availibility_value") == id)
            return value;
        return "";
    }

    @Override
    public String getUid() {
        // Derived from value, so availabilities with equal values share a uid; value 5 gives "5".
        return String.valueOf(value);
    }

    @Override
    public String getTitle() {
        return label;
    }
}
