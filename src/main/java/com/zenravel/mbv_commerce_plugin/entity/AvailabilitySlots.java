/*
 * Gson-mapped entity describing availability for one day: the day as text, opening times, state
 * flags, the shipping type the slots belong to, and the list of day slots. Each getter returns the
 * stored reference itself and each setter stores the given one, so callers share and can change
 * the same list.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IAvailabilitySlots;

import java.util.List;

public class AvailabilitySlots extends SimpleEntity implements IAvailabilitySlots {
    @SerializedName("times")
    private StoreTime mTimes;
    /**
     * The day is kept as the raw JSON string; nothing here parses it into a date.
     */
    @SerializedName("day")
    private String mDay;
    @SerializedName("states")
    private States mStates;
    @SerializedName("shippingType")
    private AvailabilitySlotsShippingType mShippingType;
    /**
     * The JSON key is dayslots while the accessors say slots; the field stays null when the key is
     * absent from the response.
     */
    @SerializedName("dayslots")
    private List<DaySlot> mSlots;

    public AvailabilitySlots() {
    }

    @Override
    public StoreTime getTimes() {
        return mTimes;
    }

    @Override
    public void setTimes(StoreTime times) {
        this.mTimes = times;
    }

    @Override
    public String getDay() {
        return mDay;
    }

    @Override
    public void setDay(String day) {
        this.mDay = day;
    }

    @Override
    public States getStates() {
        return mStates;
    }

    @Override
    public void setStates(States states) {
        this.mStates = states;
    }

    @Override
    public AvailabilitySlotsShippingType getShippingType() {
        return mShippingType;
    }

    @Override
    public void setShippingType(AvailabilitySlotsShippingType shippingType) {
        this.mShippingType = shippingType;
    }

    @Override
    public List<DaySlot> getSlots() {
        return mSlots;
    }

    @Override
    public void setSlots(List<DaySlot> slots) {
        this.mSlots = slots;
    }
}
