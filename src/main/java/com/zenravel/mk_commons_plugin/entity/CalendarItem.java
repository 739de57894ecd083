/*
 * Holds one calendar day as both a Date and its already-split display strings, so a list of days
 * can be shown without reformatting. MKCommonsDateUtils.calendarItemFromDate fills every field
 * except the usable flag. checkIfDateBelongsToWeekSchedule later overwrites the formatted label
 * with a time range appended. Setters only store values and check nothing, so the strings match
 * the Date only when the caller sets them together.
 */
package com.zenravel.mk_commons_plugin.entity;

import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mk_commons_plugin.base.entity.ICalendarItem;

import java.util.Date;

public class CalendarItem extends SimpleEntity implements ICalendarItem {

    private Date mDate;
    /**
     * Filled from the configured MKCommonsDateUtils.dateFormat, so its shape follows that pattern
     * rather than a fixed one.
     */
    private String mDateString;
    private String mDateStringFormatted;
    private String mDay;
    private String mDisplayTitle;
    /**
     * MKCommonsDateUtils only ever sets this to true, so it stays null on every other day, and
     * unboxing it into a boolean then throws a NullPointerException.
     */
    private Boolean mIsItToday;
    /**
     * MKCommonsDateUtils never sets this flag, so it stays null unless a caller sets it.
     */
    private Boolean mIsUsable;
    private String mMonth;
    private String mWeekday;
    private String mYear;

    @Override
    public String getDateString() {
        return mDateString;
    }

    @Override
    public void setDateString(String dateString) {
        mDateString = dateString;
    }

    @Override
    public Date getDate() {
        return mDate;
    }

    @Override
    public void setDate(Date date) {
        mDate = date;
    }

    @Override
    public String getWeekday() {
        return mWeekday;
    }

    @Override
    public void setWeekday(String weekday) {

        mWeekday = weekday;
    }

    @Override
    public String getDay() {
        return mDay;
    }

    @Override
    public void setDay(String day) {
        mDay = day;
    }

    @Override
    public String getMonth() {
        return mMonth;
    }

    @Override
    public void setMonth(String month) {
        mMonth = month;
    }

    @Override
    public String getYear() {
        return mYear;
    }

    @Override
    public void setYear(String year) {
        mYear = year;
    }

    @Override
    public String getDateStringFormatted() {
        return mDateStringFormatted;
    }

    @Override
    public void setDateStringFormatted(String dateStringFormatted) {
        mDateStringFormatted = dateStringFormatted;
    }

    @Override
    public Boolean getIsItToday() {
        return mIsItToday;
    }

    @Override
    public void setIsItToday(Boolean isItToday) {
        mIsItToday = isItToday;
    }

    @Override
    public String getDisplayTitle() {
        return mDisplayTitle;
    }

    @Override
    public void setDisplayTitle(String displayTitle) {
        mDisplayTitle = displayTitle;
    }

    @Override
    public Boolean getIsUsable() {
        return mIsUsable;
    }

    @Override
    public void setIsUsable(Boolean isUsable) {
        mIsUsable = isUsable;
    }
}
