/*
 * Store description entity with a summary and a value, which Gson maps from the JSON keys
 * "summary" and "value", exposed through plain getters and setters.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IStoreDescription;

public class StoreDescription extends SimpleEntity implements IStoreDescription {

    @SerializedName("summary")
    private String mSummary;

    /**
     * Stored as received; nothing here parses or checks it.
     */
    @SerializedName("value")
    private String mValue;

    public String getSummary() {
        return mSummary;
    }

    public void setSummary(String summary) {
        this.mSummary = summary;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        this.mValue = value;
    }

}
