/*
 * Holds one time slot read through Gson, with a label, remaining hours and a date kept both as a
 * string and as a Date. Display values are derived from the date on each read. getDate prefers
 * parsing the string, and the label, calendar item and summary label all go through it.
 * generateSlot builds a slot from a date string and picks a day title through the static
 * day-comparison helpers.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.client.android.mobyk.utils.DateUtils;
import com.zenravel.mbv_commerce_plugin.base.entity.ISlot;
import com.zenravel.mk_commons_plugin.entity.CalendarItem;
import com.zenravel.mk_commons_plugin.utils.MKCommonsDateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Slot extends SimpleEntity implements ISlot {

    @SerializedName(value="label")
    private String mLabel;

    @SerializedName(value="remaining")
    private RemainingHours mRemaining;

    private Boolean mIsAsQuicklyAsPossible;

    private Date mDate;

    @SerializedName(value="date")
    private String mDateString;

    private String mDisplayTitle;

    private CalendarItem mCalendarItem;

    @Override
    public String getLabel() {
        // Without a label from the data, the slot time is shown as hours and minutes, for example
        // "14:30".
        if (mLabel == null){
            return DateUtils.getDateStringWithFormat(getDate(), "HH:mm");
        }
        return mLabel;
    }

    @Override
    public void setLabel(String label) {
        this.mLabel = label;
    }

    @Override
    public RemainingHours getRemaining() {
        return mRemaining;
    }

    @Override
    public void setRemaining(RemainingHours remaining) {
        this.mRemaining = remaining;
    }

    @Override
    public Boolean getIsAsQuicklyAsPossible() {
        return mIsAsQuicklyAsPossible;
    }

    @Override
    public void setIsAsQuicklyAsPossible(Boolean isAsQuicklyAsPossible) {
        this.mIsAsQuicklyAsPossible = isAsQuicklyAsPossible;
    }

    @Override
    public String getDisplayTitle() {
        return mDisplayTitle;
    }

    @Override
    public void setDisplayTitle(String displayTitle) {
        this.mDisplayTitle = displayTitle;
    }

    @Override
    public Date getDate() {
        // A non-empty date string wins over mDate and is parsed again on each call, so setDate
        // matters only when no string is set.
        if(getDateString() != null && !getDateString().isEmpty()){
            return MKCommonsDateUtils.dateFromString(getDateString(), "yyyy-MM-dd'T'HH:mm:ssZ");
        }

        return mDate;
    }

    @Override
    public void setDate(Date date) {
        this.mDate = date;
    }

    @Override
    public String getDateString() {
        return mDateString;
    }

    @Override
    public void setDateString(String dateString) {
        this.mDateString = dateString;
    }

    @Override
    public CalendarItem getCalendarItem() {
        // mDate is used when set, otherwise the parsed string. A date that is found overwrites any
        // calendar item set earlier, and that earlier item is kept only when no date is available.
        Date date = mDate != null ? mDate : getDate();
        if(date != null) mCalendarItem = MKCommonsDateUtils.calendarItemFromDate(date);
        return mCalendarItem;
    }

    @Override
    public void setCalendarItem(CalendarItem calendarItem) {
        mCalendarItem = calendarItem;
    }

    @Override
    public String getLabelResume() {
        // Slots on today's date show their label; slots on other days show day and month.
        if (isSameDay(getDate(), new Date())) {
            return getLabel();
        } else {
            return DateUtils.getDateStringWithFormat(getDate(), "dd MMMM");
        }

    }

    @Override
    public void setLabelResume(String label) {

    }

    public static Slot generateSlot(String dateString){
        Slot slot = new Slot();
        slot.setDateString(dateString);
        // Parsed with MKCommonsDateUtils's default pattern, unlike getDate. An unparsable string
        // still yields a slot with only the string set.
        Date date = MKCommonsDateUtils.dateFromString(dateString);

        if(date != null){
            slot.setDate(date);
            Date now = MKCommonsDateUtils.getNow();

            // The title is a French word for today or tomorrow; otherwise it is the weekday, day
            // and month in the default locale.
            if (isSameDay(date, now)){
                slot.setDisplayTitle("Aujourd'hui");
            }else if(isTomorrow(date, now)){
                slot.setDisplayTitle("Demain");
            }else{
                SimpleDateFormat sdf = new SimpleDateFormat("EEE dd MMMM");
                String displayTitle = sdf.format(date);
                slot.setDisplayTitle(displayTitle);
            }
        }


        return slot;
    }

    /**
     * Compares calendar dates in the default time zone and ignores the time of day; both dates
     * must be non-null.
     */
    public static boolean isSameDay(Date d1, Date d2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(d1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(d2);

        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * True when d1 falls on the calendar day after d2, for example d2 on 31 December and d1 on 1
     * January of the next year.
     */
    public static boolean isTomorrow(Date d1, Date d2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(d1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(d2);
        // move to the next day so month and year boundaries roll over
        cal2.add(Calendar.DAY_OF_MONTH, 1);

        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
    }

    public static Calendar toCalendar(Date date){
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }
}
