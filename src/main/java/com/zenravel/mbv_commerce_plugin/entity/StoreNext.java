/*
 * Holds a store's next-state information: a label and a time kept as the raw string from JSON.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IStoreNext;

import java.util.Date;

public class StoreNext extends SimpleEntity implements IStoreNext {

    @SerializedName("label")
    private String mLabel;

    @SerializedName("time")
    private String mTimeString;

    /**
     * This field is not parsed from mTimeString. It stays null unless setTime is called or the
     * JSON has an mTime entry, the name Gson uses for this unannotated field.
     */
    private Date mTime;

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        this.mLabel = label;
    }

    public String getTimeString() {
        return mTimeString;
    }

    public void setTimeString(String time_string) {
        this.mTimeString = time_string;
    }

    public Date getTime() {
        return mTime;
    }

    public void setTime(Date time) {
        this.mTime = time;
    }

}
