/*
 * Gson-mapped availability for one mode: a base time, an availability flag, a from/to window kept
 * as raw strings, and its list of Slot entries. Plain accessors only; no parsing or checks happen
 * here.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IState;

import java.util.List;

public class State extends SimpleEntity implements IState {

    @SerializedName(value="base_time")
    private String mBaseTime;

    /**
     * Boxed Boolean, so it is null when the JSON omits "available", which is distinct from false.
     */
    @SerializedName(value="available")
    private Boolean mAvailable;

    @SerializedName(value="from")
    private String mFrom;

    @SerializedName(value="to")
    private String mTo;

    /**
     * Returned as stored, so callers share and can change this list.
     */
    @SerializedName(value="slots")
    private List<Slot> mSlots;


    @Override
    public String getBaseTime() {
        return mBaseTime;
    }

    @Override
    public void setBaseTime(String baseTime) {
        this.mBaseTime = baseTime;
    }

    @Override
    public Boolean getAvailable() {
        return mAvailable;
    }

    @Override
    public void setAvailable(Boolean available) {
        this.mAvailable = available;
    }

    @Override
    public String getFrom() {
        return mFrom;
    }

    @Override
    public void setFrom(String from) {
        this.mFrom = from;
    }

    @Override
    public String getTo() {
        return mTo;
    }

    @Override
    public void setTo(String to) {
        this.mTo = to;
    }

    @Override
    public List<Slot> getSlots() {
        return mSlots;
    }

    @Override
    public void setSlots(List<Slot> slots) {
        this.mSlots = slots;
    }
}
