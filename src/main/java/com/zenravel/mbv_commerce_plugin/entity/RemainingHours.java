/*
 * A remaining time split into hours, minutes and seconds as Doubles, plus a limit string, bound by
 * Gson. The seconds key is secondes, and JSON using any other spelling leaves the field null.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IRemainingHours;

public class RemainingHours extends SimpleEntity implements IRemainingHours {

    /**
     * Boxed Doubles, so keys absent from the JSON stay null rather than 0, and unboxing them
     * throws NullPointerException.
     */
    @SerializedName("hours")
    private Double mHours;
    @SerializedName("minutes")
    private Double mMinutes;
    @SerializedName("secondes")
    private Double mSecondes;
    @SerializedName("limit")
    private String mLimit;

    public Double getHours() {
        return mHours;
    }

    public void setHours(Double hours) {
        this.mHours = hours;
    }

    public Double getMinutes() {
        return mMinutes;
    }

    public void setMinutes(Double minutes) {
        this.mMinutes = minutes;
    }

    public Double getSecondes() {
        return mSecondes;
    }

    public void setSecondes(Double secondes) {
        this.mSecondes = secondes;
    }

    public String getLimit() {
        return mLimit;
    }

    public void setLimit(String limit) {
        this.mLimit = limit;
    }
}
