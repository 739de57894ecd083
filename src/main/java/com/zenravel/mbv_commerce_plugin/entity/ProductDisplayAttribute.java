/*
 * Holds one labelled, typed, weighted attribute of a product display. The map constructor turns
 * absent keys into "" or 0.0. The JSON constructor relies on optString, which gives "" for a
 * missing key, and optDouble, which gives NaN for a missing weight. A null JSONObject leaves every
 * field null.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IProductDisplayAttribute;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.database.IDatabaseManager;

import java.util.HashMap;

import org.json.JSONObject;

public class ProductDisplayAttribute extends SimpleEntity implements IProductDisplayAttribute {

    private String mLabel;
    private String mType;
    private String mValue;
    private Double mWeight;


    public ProductDisplayAttribute(HashMap<String, Object> tmpHashObject, IDatabaseManager db) throws FMException {
        if (tmpHashObject.containsKey("label"))
            mLabel = (String) tmpHashObject.get("label");
        else
            mLabel = "";
        if (tmpHashObject.containsKey("type"))
            mType = (String) tmpHashObject.get("type");
        else
            mType = "";
        if (tmpHashObject.containsKey("value"))
            mValue = (String) tmpHashObject.get("value");
        else
            mValue = "";

        // The weight may be any Number: an Integer 3 becomes 3.0, while a non-numeric value throws
        // ClassCastException.
        if (tmpHashObject.containsKey("weight"))
            mWeight = ((Number) tmpHashObject.get("weight")).doubleValue();
        else
            mWeight = 0.0;

    }

    /**
     * Without the null check, passing null would throw; with it, all four fields stay null.
     */
    public ProductDisplayAttribute(JSONObject tmpJsonObject) {
        if(tmpJsonObject != null) {
            mLabel = tmpJsonObject.optString("label");
            mType = tmpJsonObject.optString("type");
            mValue = tmpJsonObject.optString("value");
            mWeight = tmpJsonObject.optDouble("weight");
        }
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        this.mLabel = label;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        this.mValue = value;
    }

    /**
     * Can be null for an attribute built from a null JSONObject, or NaN when the JSON lacked
     * weight, so callers comparing weights must allow for both.
     */
    public Double getWeight() {
        return this.mWeight;
    }

    public void setWeight(Double weight) {
        this.mWeight = weight;
    }
}
