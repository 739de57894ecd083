/*
 * Converts between Date and strings and builds CalendarItem lists for display, using the default
 * time zone and locale. One-argument parse and format calls use the shared dateFormat pattern.
 * calendarItemFromDate splits a date into labels, and both list builders step forward one day at a
 * time through addDays. The week-schedule builder also filters each day through
 * checkIfDateBelongsToWeekSchedule. The smaller helpers read Calendar fields, measure spans in
 * whole days, or drop the time of day by round-tripping through a yyyy-MM-dd string.
 */
package com.zenravel.mk_commons_plugin.utils;

import com.zenravel.mk_commons_plugin.MKCommonsCenter;
import com.zenravel.mk_commons_plugin.entity.CalendarItem;
import com.zenravel.mk_commons_plugin.entity.WeekSchedule;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;

public class MKCommonsDateUtils {

    /**
     * Read once from MKCommonsCenter when this class is first loaded. Because the field is public
     * and non-final, reassigning it changes the pattern for every later one-argument formatDate
     * and dateFromString call.
     */
    public static String dateFormat = MKCommonsCenter.getInstance().getDateFormat();

    /** Returns current date */
    public static Date getNow() {
        return Calendar.getInstance().getTime();
    }

    /** Returns string from current date */
    public static String getNowString() {
        return formatDate(Calendar.getInstance().getTime());
    }

    /**
     * Adds calendar days through Calendar rather than fixed milliseconds, so month and year
     * rollover are handled and the time of day is kept; a negative count moves backwards.
     */
    public static Date addDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, days);
        return cal.getTime();
    }

    public static Date dateFromString(String stringDate) {
        return dateFromString(stringDate, dateFormat);
    }

    public static Date dateFromString(String stringDate, String dateFormat) {
        // A new formatter is built per call because SimpleDateFormat instances hold mutable state
        // while parsing.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        try {
            return sdf.parse(stringDate);
        } catch (ParseException pe) {
            // The exception is not rethrown: the caller gets null and must check for it before
            // using the result.
            pe.printStackTrace();
            return null;
        }
    }

    public static String formatDate(Date date) {
        return formatDate(date, dateFormat);
    }

    public static String formatDate(Date date, String dateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        String formatDate = sdf.format(date);
        return formatDate;
    }

    public static CalendarItem calendarItemFromDate(Date date) {

        // E, dd, MMM and yyyy use the default locale, so weekday and month names follow the device
        // language.
        String weekday = new SimpleDateFormat("E").format(date);
        String day = new SimpleDateFormat("dd").format(date);
        String month = new SimpleDateFormat("MMM").format(date);
        String year = new SimpleDateFormat("yyyy").format(date);
        CalendarItem calendarItem = new CalendarItem();
        calendarItem.setDate(date);
        calendarItem.setDateString(formatDate(date));
        calendarItem.setWeekday(weekday);
        calendarItem.setDay(day);
        calendarItem.setMonth(month);
        calendarItem.setYear(year);
        // For example, weekday "Wed", day "05" and month "Mar" give "Wed 05 Mar" followed by the
        // four-digit year.
        calendarItem.setDateStringFormatted(weekday + " " + day + " " + month + " " + year);

        // Update item if it is today
        if (DateUtils.isSameDay(getNow(), date)) {
            calendarItem.setIsItToday(true);
            calendarItem.setDisplayTitle("Aujourd'hui");
        }

        // For any day other than today, the today flag and display title are still null, since
        // nothing sets them to false or empty.
        return calendarItem;
    }

    /** Generate a list of CalendarItem starting from a date. The amount of items to generate is
     * provided in parameters */
    public static List<CalendarItem> calendarItemsFromDate(Date fromDate, int cycles) {

        List<CalendarItem> calendarItemList = new ArrayList<>();

        // Day i is fromDate plus i days, so the first item is fromDate itself; a cycles value of
        // zero or less yields an empty list.
        for (int i=0; i<cycles; i++) {

            Date date = addDays(fromDate, i);
            CalendarItem calendarItem = calendarItemFromDate(date);
            calendarItemList.add(calendarItem);
        }

        return calendarItemList;
    }

    /** Generate a list of CalendarItem starting from a date. The amount of items to generate is
     * provided in parameters */
    public static List<CalendarItem> calendarItemsFromDateInWeekSchedule(Date fromDate, int cycles,
                                                                         List<WeekSchedule> weekScheduleList) {

        List<CalendarItem> returnCalendarItemList = new ArrayList<>();

        int i = 0;
        // Scanning stops once cycles items are collected, or after seven days with no match. Those
        // seven days cover every weekday, so if none matched, no later day can, and this check is
        // what ends the loop for an empty or non-matching schedule list. After the first match the
        // seven-day limit no longer applies, because the matching weekday recurs each week.
        // Example: cycles 3, starting on a Wednesday with only Monday slots, checks offsets 0 to
        // 19 and returns the Mondays at 5, 12 and 19.
        while (returnCalendarItemList.size() < cycles && (i < 7 || !returnCalendarItemList.isEmpty())) {

            Date date = addDays(fromDate, i);
            CalendarItem calendarItem = MKCommonsDateUtils.checkIfDateBelongsToWeekSchedule(weekScheduleList, date);
            if (calendarItem != null) {
                returnCalendarItemList.add(calendarItem);
            }
            i++;
        }

        return returnCalendarItemList;
    }

    public static CalendarItem checkIfDateBelongsToWeekSchedule(List<WeekSchedule> weekScheduleList, Date date) {

        // The item is built before the search so its label parts can be reused; if no schedule
        // covers the weekday, it is dropped and null is returned.
        CalendarItem calendarItem = calendarItemFromDate(date);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Schedules are checked in list order, and the first with a non-null slot for this weekday
        // wins; a null list throws NullPointerException here.
        for (WeekSchedule weekSchedule : weekScheduleList) {
            // Each break below leaves only the switch, not the loop, so a schedule lacking this
            // weekday passes control to the next schedule in the list.
            switch (cal.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    if (weekSchedule.getSunday() != null) {
                        // Rebuilds the base label and appends the slot, e.g. start "09:00" and end
                        // "12:00" add " (09:00-12:00)"; the other six cases do the same for their
                        // weekday.
                        calendarItem.setDateStringFormatted(calendarItem.getWeekday() + " " + calendarItem.getDay() + " " + calendarItem.getMonth() + " " + calendarItem.getYear()
                                + " (" + weekSchedule.getSunday().getStart() + "-" + weekSchedule.getSunday().getEnd() + ")");
                        return calendarItem;
                    }
                    break;
                case Calendar.MONDAY:
                    if (weekSchedule.getMonday() != null) {
                        calendarItem.setDateStringFormatted(calendarItem.getWeekday() + " " + calendarItem.getDay() + " " + calendarItem.getMonth() + " " + calendarItem.getYear()
                                + " (" + weekSchedule.getMonday().getStart() + "-" + weekSchedule.getMonday().getEnd() + ")");
                        return calendarItem;
                    }
                    break;
                case Calendar.TUESDAY:
                    if (weekSchedule.getTuesday() != null) {
                        calendarItem.setDateStringFormatted(calendarItem.getWeekday() + " " + calendarItem.getDay() + " " + calendarItem.getMonth() + " " + calendarItem.getYear()
                                + " (" + weekSchedule.getTuesday().getStart() + "-" + weekSchedule.getTuesday().getEnd() + ")");
                        return calendarItem;
                    }
                    break;
                case Calendar.WEDNESDAY:
                    if (weekSchedule.getWednesday() != null) {
                        calendarItem.setDateStringFormatted(calendarItem.getWeekday() + " " + calendarItem.getDay() + " " + calendarItem.getMonth() + " " + calendarItem.getYear()
                                + " (" + weekSchedule.getWednesday().getStart() + "-" + weekSchedule.getWednesday().getEnd() + ")");
                        return calendarItem;
                    }
                    break;
                case Calendar.THURSDAY:
                    if (weekSchedule.getThursday() != null) {
                        calendarItem.setDateStringFormatted(calendarItem.getWeekday() + " " + calendarItem.getDay() + " " + calendarItem.getMonth() + " " + calendarItem.getYear()
                                + " (" + weekSchedule.getThursday().getStart() + "-" + weekSchedule.getThursday().getEnd() + ")");
                        return calendarItem;
                    }
                    break;
                case Calendar.FRIDAY:
                    if (weekSchedule.getFriday() != null) {
                        calendarItem.setDateStringFormatted(calendarItem.getWeekday() + " " + calendarItem.getDay() + " " + calendarItem.getMonth() + " " + calendarItem.getYear()
                                + " (" + weekSchedule.getFriday().getStart() + "-" + weekSchedule.getFriday().getEnd() + ")");
                        return calendarItem;
                    }
                    break;
                case Calendar.SATURDAY:
                    if (weekSchedule.getSaturday() != null) {
                        calendarItem.setDateStringFormatted(calendarItem.getWeekday() + " " + calendarItem.getDay() + " " + calendarItem.getMonth() + " " + calendarItem.getYear()
                                + " (" + weekSchedule.getSaturday().getStart() + "-" + weekSchedule.getSaturday().getEnd() + ")");
                        return calendarItem;
                    }
                    break;
            }
        }

        return null;
    }

    /** Gets the difference between 2 dates in days */
    public static int daysBetween(Date date1, Date date2) {
        // Subtracts date1 from date2, so the result is negative when date2 is earlier. Integer
        // division truncates toward zero: 36 hours gives 1, and any span under 24 hours gives 0
        // even if it crosses midnight.
        return (int)( (date2.getTime() - date1.getTime()) / (1000 * 60 * 60 * 24));
    }

    public static int getYear(Date date) {
        return getDateInfo(date, Calendar.YEAR);
    }

    public static int getMonth(Date date) {
        // Calendar.MONTH is zero-based, so January returns 0 and December 11.
        return getDateInfo(date, Calendar.MONTH);
    }

    public static int getDay(Date date) {
        return getDateInfo(date, Calendar.DAY_OF_MONTH);
    }

    /**
     * dateInfoCode is any Calendar field constant, read in the default time zone.
     */
    public static int getDateInfo(Date date, int dateInfoCode) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(dateInfoCode);
    }

    public static Date getDateWithoutHours(Date date) {
        // Formatting to yyyy-MM-dd and parsing back gives midnight at the start of the same day in
        // the default time zone, dropping hours, minutes, seconds and milliseconds.
        return dateFromString(formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd");
    }

    public static boolean isDate1BeforeDate2(Date date1, Date date2) {
        // Only the days are compared, so two times on the same day give false in either order.
        return getDateWithoutHours(date1).before(getDateWithoutHours(date2));
    }
}
