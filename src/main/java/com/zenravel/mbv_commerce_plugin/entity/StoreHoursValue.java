/*
 * Holds one entry of an opening-hours list as Gson parses it: a numeric key read as Double, plus
 * an hours string and a day string, with plain getters and setters. StoreOfficeHour keeps a list
 * of these entries.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IStoreHoursValue;

public class StoreHoursValue extends SimpleEntity implements IStoreHoursValue {

    @SerializedName("key")
    private Double mKey;

    @SerializedName("hours")
    private String mHours;

    @SerializedName("day")
    private String mDay;

    public Double getKey() {
        return mKey;
    }

    public void setKey(Double key) {
        this.mKey = key;
    }

    public String getHours() {
        return mHours;
    }

    public void setHours(String hours) {
        this.mHours = hours;
    }

    public String getDay() {
        return mDay;
    }

    public void setDay(String day) {
        this.mDay = day;
    }

}
