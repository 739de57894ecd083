/*
 * Holds a date and time as separate year, month, day, hour and minute fields so it can travel
 * between Android components in a Parcel, along with the string it was built from. Constructors
 * fill the fields from a parsed string, the literal "NOW" or a Date. Getters rebuild a Timestamp,
 * Calendar or formatted string from those fields in the default time zone. Seconds are not kept,
 * so a value passed through this type is cut to the minute.
 */
package com.zenravel.core.ui.accessory.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenravel.client.android.mobyk.utils.DateUtils;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateValueParcel implements Parcelable {

    int year;

    /**
     * Zero-based like Calendar.MONTH, so January is 0.
     */
    int month;

    int day;

    int hour;

    int minute;

    /**
     * Source string as given; it stays null when the object is built from a Date or with the empty
     * constructor.
     */
    protected String json;

    public String getJson() {
        return json;
    }

    public DateValueParcel() {

    }

    public DateValueParcel(String _json, String format) {
        this.json = _json;
        if (_json != null) {
            Date date = null;
            // The literal "NOW" means the current moment instead of a string to parse.
            if (_json.equals("NOW")) {
                date = new Date();
            } else {
                date = DateUtils.getDateForStringFormated(_json, format);
            }
            // When parsing yields null, every field stays 0 while json still keeps the input.
            if (date != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                setYear(calendar.get(Calendar.YEAR));
                setMonth(calendar.get(Calendar.MONTH));
                setDay(calendar.get(Calendar.DAY_OF_MONTH));
                setHour(calendar.get(Calendar.HOUR_OF_DAY));
                setMinute(calendar.get(Calendar.MINUTE));
            }
        }

    }

    public DateValueParcel(String _json) {
        this.json = _json;
        if (_json != null) {
            Date date = null;
            if (_json.equals("NOW")) {
                date = new Date();
            } else {
                // Same as the constructor above, but parsed with the DateUtils overload that takes
                // no format.
                date = DateUtils.getDateForStringFormated(_json);
            }
            if (date != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                setYear(calendar.get(Calendar.YEAR));
                setMonth(calendar.get(Calendar.MONTH));
                setDay(calendar.get(Calendar.DAY_OF_MONTH));
                setHour(calendar.get(Calendar.HOUR_OF_DAY));
                setMinute(calendar.get(Calendar.MINUTE));
            }
        }

    }

    public DateValueParcel(Date date) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        setYear(calendar.get(Calendar.YEAR));
        setMonth(calendar.get(Calendar.MONTH));
        setDay(calendar.get(Calendar.DAY_OF_MONTH));
        setHour(calendar.get(Calendar.HOUR_OF_DAY));
        setMinute(calendar.get(Calendar.MINUTE));
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in CREATOR exactly, since Parcel values carry no
     * names.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(year);
        out.writeInt(month);
        out.writeInt(day);
        out.writeInt(hour);
        out.writeInt(minute);
        out.writeString(json);
    }

    /**
     * NOTE: Used by android to rebuild the object from a parcel
     */
    public static final Parcelable.Creator<DateValueParcel> CREATOR = new Parcelable.Creator<DateValueParcel>() {
        public DateValueParcel createFromParcel(Parcel in) {
            DateValueParcel parcel = new DateValueParcel();
            parcel.setYear(in.readInt());
            parcel.setMonth(in.readInt());
            parcel.setDay(in.readInt());
            parcel.setHour(in.readInt());
            parcel.setMinute(in.readInt());
            parcel.json = in.readString();
            return parcel;
        }

        public DateValueParcel[] newArray(int size) {
            throw new UnsupportedOperationException();
        }
    };

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public Timestamp getTimeStamp() {
        // This field constructor uses the default time zone and leaves seconds and milliseconds at
        // zero.
        Calendar calendar = new GregorianCalendar(year, month, day, hour, minute);
        Timestamp timestamp = new Timestamp(calendar.getTimeInMillis());
        return timestamp;
    }

    public String getFormatedValue(String format) {
        GregorianCalendar calendar = new GregorianCalendar(TimeZone.getDefault());
        // set() leaves the seconds and milliseconds of the current time in place, which show only
        // if the format includes them.
        calendar.set(year, month, day, hour, minute);

        return DateUtils.getDateStringFormat(calendar, format);
    }

    public Calendar getGregorianCalendar() {
        Calendar calendar = new GregorianCalendar(year, month, day, hour, minute);
        return calendar;
    }

}
