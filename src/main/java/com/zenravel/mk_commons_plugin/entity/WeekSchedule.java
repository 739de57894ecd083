/*
 * Maps each weekday to an optional Schedule, where a null slot marks that weekday as not covered.
 * MKCommonsDateUtils.checkIfDateBelongsToWeekSchedule reads only the slot matching a date's
 * Calendar.DAY_OF_WEEK. It walks a list of these objects in order and takes the first whose slot
 * is non-null, so earlier entries in that list win over later ones for the same weekday. Slots are
 * independent: setting one never touches another, and the Sunday-first field order has no effect
 * on the lookup.
 */
package com.zenravel.mk_commons_plugin.entity;

import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mk_commons_plugin.base.entity.IWeekSchedule;

public class WeekSchedule extends SimpleEntity implements IWeekSchedule {

    private Schedule mSunday;
    private Schedule mMonday;
    private Schedule mTuesday;
    private Schedule mWednesday;
    private Schedule mThursday;
    private Schedule mFriday;
    private Schedule mSaturday;

    @Override
    public Schedule getSunday() {
        return mSunday;
    }

    @Override
    public void setSunday(Schedule sunday) {
        mSunday = sunday;
    }

    @Override
    public Schedule getMonday() {
        return mMonday;
    }

    @Override
    public void setMonday(Schedule monday) {
        mMonday = monday;
    }

    @Override
    public Schedule getTuesday() {
        return mTuesday;
    }

    @Override
    public void setTuesday(Schedule tuesday) {
        mTuesday = tuesday;
    }

    @Override
    public Schedule getWednesday() {
        return mWednesday;
    }

    @Override
    public void setWednesday(Schedule wednesday) {
        mWednesday = wednesday;
    }

    @Override
    public Schedule getThursday() {
        return mThursday;
    }

    @Override
    public void setThursday(Schedule thursday) {
        mThursday = thursday;
    }

    @Override
    public Schedule getFriday() {
        return mFriday;
    }

    @Override
    public void setFriday(Schedule friday) {
        mFriday = friday;
    }

    @Override
    public Schedule getSaturday() {
        return mSaturday;
    }

    @Override
    public void setSaturday(Schedule saturday) {
        mSaturday = saturday;
    }
}
