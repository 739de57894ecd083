/*
 * Reads a form action from its JSON "form" object: the element uid, the field list and the
 * operator. Each is read on every call, with a fallback when the JSON does not match. The public
 * value fields and refUid are plain storage set by other code.
 */
package com.zenravel.client.android.mobyk.object.action.filter;

import com.zenravel.client.android.mobyk.object.action.AbstractFormSubmitVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormActionVo {

    private int refUid;
    private JSONObject json;

    public FormActionVo(){}

    public FormActionVo(JSONObject json){
        this.json = json;
    }

    /**
     * Always a one-element list holding "form.elementUid", or null if either key is missing.
     */
    public List<String> getElementsUid() {
        try {
            List<String> uids = new ArrayList<String>();
            uids.add(json.getJSONObject("form").getString("elementUid"));
            return uids;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the fields array as JSON text, or "[]" when it cannot be read.
     */
    public String getFilterFields() {
        try {
            return json.getJSONObject("form").getJSONArray("fields").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "[]";
    }

    public int getOpe() {
        try {
            return json.getJSONObject("form").getInt("operator");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public Object value;
    public JSONArray values;
    public AbstractFormSubmitVo.FormActionElementValueType elementValueType;
    public int getRefUid() {
        return refUid;
    }

    public void setRefUid(int refUid) {
        this.refUid = refUid;
    }

    /**
     * Entries are added as they are read, so a failure partway returns the prefix: fields [3, "x",
     * 5] gives [3]. A missing array gives an empty list.
     */
    public List<Integer> getFilterArray() {
        List<Integer> fields = new ArrayList<Integer>();
        try {
            JSONArray fieldsJson = json.getJSONObject("form").getJSONArray("fields");
            if (fieldsJson != null) {
                int count = fieldsJson.length();
                for (int i = 0; i < count; i++)
                    fields.add(fieldsJson.getInt(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fields;
    }

}
