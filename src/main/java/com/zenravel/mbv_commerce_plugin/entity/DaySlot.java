/*
 * Calendar day entry read by Gson from "day", "day_formatted" and "states". It exposes the
 * day-of-month number and a display label for the date.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.mbv_commerce_plugin.base.entity.IDaySlot;
import com.zenravel.mbv_commerce_plugin.utils.DateUtils;
import com.zenravel.mk_commons_plugin.entity.CalendarItem;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DaySlot extends CalendarItem implements IDaySlot {

    @SerializedName("day")
    private Date mDay;

    @SerializedName("day_formatted")
    private String mDayformatted;

    @SerializedName("states")
    private States mStates;

    @Override
    public States getStates() {
        return mStates;
    }

    @Override
    public void setStates(States states) {
        mStates = states;
    }

    /**
     * Returns the day of the month in the Europe/Paris time zone as text, or "0" when no date is
     * set.
     */
    @Override
    public String getDay() {
        if (mDay != null){
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Europe/Paris"));
            cal.setTime(mDay);
            return String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
        }
        return  "0";
    }

    @Override
    public void setDay(String day) {

    }

    /**
     * Returns "Aujourd'hui" when DateUtils.isToday reports the stored date as today; otherwise
     * returns the formatted string from the response or the setter.
     */
    @Override
    public String getDateStringFormatted() {
        if (DateUtils.isToday(mDay)) {
            return "Aujourd'hui";
        }


        return mDayformatted;
    }

    @Override
    public void setDateStringFormatted(String dateFormatted) {
        mDayformatted = dateFormatted;
    }

    @Override
    public Date getDate() {
        return mDay;
    }

    @Override
    public void setDate(Date date) {
        mDay = date;
    }
}
