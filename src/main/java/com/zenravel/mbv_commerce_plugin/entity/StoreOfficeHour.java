/*
 * Holds an opening-hours status object as Gson parses it. It has a formatted hours string, open
 * and available flags, a custom message, a status string, per-day values as StoreHoursValue
 * entries, and the numbers now, limit and today. Store uses it for open_office_hours, and
 * StoreShippingsData uses it as the status of pickup or delivery, so changing its fields affects
 * both. No getter derives anything: each returns the parsed value, or null when the key is absent.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IStoreOfficeHour;

import java.util.List;

public class StoreOfficeHour extends SimpleEntity implements IStoreOfficeHour {

    /**
     * The open_hours key fills this field, so the getter name differs from the JSON key.
     */
    @SerializedName("open_hours")
    private String mOpenHoursFormatted;

    @SerializedName("is_open")
    private Boolean mIsOpen;

    @SerializedName("custom_message")
    private String mCustomMessage;

    @SerializedName("status")
    private String mStatus;

    @SerializedName("available")
    private Boolean mAvailable;

    @SerializedName("open_hours_values")
    private List<StoreHoursValue> mOpenHoursValues;

    /**
     * now, limit and today are read as Double, so a whole number such as 5 comes back as 5.0.
     */
    @SerializedName("now")
    private Double mNow;

    @SerializedName("limit")
    private Double mLimit;

    @SerializedName("today")
    private Double mToday;

    public List<StoreHoursValue> getOpenHoursValues() {
        return mOpenHoursValues;
    }

    public void setOpenHoursValues(List<StoreHoursValue> open_hours_values) {
        this.mOpenHoursValues = open_hours_values;
    }

    public Boolean getAvailable() {
        return mAvailable;
    }

    public void setAvailable(Boolean available) {
        this.mAvailable = available;
    }

    public String getCustomMessage() {
        return mCustomMessage;
    }

    public void setCustomMessage(String custom_message) {
        this.mCustomMessage = custom_message;
    }

    public Boolean getIsOpen() {
        return mIsOpen;
    }

    public void setIsOpen(Boolean is_open) {
        this.mIsOpen = is_open;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public String getOpenHoursFormatted() {
        return mOpenHoursFormatted;
    }

    public void setOpenHoursFormatted(String open_hours) {
        this.mOpenHoursFormatted = open_hours;
    }

    public Double getNow() {
        return mNow;
    }

    public void setNow(Double now) {
        this.mNow = now;
    }

    public Double getLimit() {
        return mLimit;
    }

    public void setLimit(Double limit) {
        this.mLimit = limit;
    }

    public Double getToday() {
        return mToday;
    }

    public void setToday(Double today) {
        this.mToday = today;
    }

}
