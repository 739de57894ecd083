/*
 * Converts timestamps between strings, Date and Calendar objects, building a new SimpleDateFormat
 * on each call, so no formatter state is shared between calls. The string-to-string methods first
 * rewrite a trailing 'Z' and the colon in the offset so the text fits a fixed input pattern. They
 * then reformat it with the caller's pattern and hand back the input unchanged when it cannot be
 * parsed. The month helpers all go through getCalendar to read a date, or default to now, and
 * through getCalendarToString to write it back.
 */
package com.zenravel.client.android.mobyk.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * String based date parsing helper class.
 * <p/>
 * Supports translation between
 * {@link Date} or {@link GregorianCalendar} objects
 * and various string representations.
 */
public class DateUtils {

    /**
     * Log tag used when getDateForStringFormated cannot parse its input.
     */
    private static final String TAG = "DateUtils";

    // possible date formats to parse
    final static String[] possibleFormats           = { "EEE, dd MMM yyyy HH:mm:ss z",
            "EEE, dd MMM yyyy HH:mm zzzz", "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mm:ss.SSSzzzz", "yyyy-MM-dd'T'HH:mm:sszzzz",
            "yyyy-MM-dd'T'HH:mm:ss z", "yyyy-MM-dd'T'HH:mm:ssz", "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd'T'HHmmss.SSSz", "yyyy-MM-dd"    };

    public static String getDateStringWithFormat(String dateToFormat, String dateFormat) {
        return getDateStringWithFormat(dateToFormat, dateFormat, Locale.getDefault());
    }

    public static String getDateStringWithFormat(String dateToFormat, String dateFormat, Locale locale) {
        SimpleDateFormat formatter;
        Calendar gregorianCalendar = GregorianCalendar.getInstance();

        // Every 'Z' becomes "+00:00", so UTC input gets the same colon offset as other inputs
        // before the colon is removed below.
        String string = dateToFormat.replace("Z", "+00:00");

        try {
            // Deletes the character at index 22, the colon of a seconds-precision offset:
            // "2015-03-04T10:20:30+01:00" becomes "2015-03-04T10:20:30+0100", which the 'Z'
            // pattern parses. Input shorter than 23 characters throws here and is returned as is.
            string = string.substring(0, 22) + string.substring(23); // to get rid of the ":"
            formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
            Date date = formatter.parse(string);
            gregorianCalendar.setTime(date);
            // The output pattern uses the caller's locale, while the fixed input pattern above
            // uses the default locale.
            formatter = new SimpleDateFormat(dateFormat, locale);
            return gregorianCalendar != null ? formatter.format(gregorianCalendar.getTime())
                    : dateToFormat;
        } catch (IndexOutOfBoundsException ex) {
            return dateToFormat;
        } catch (ParseException ex) {
            return dateToFormat;
        }
    }

    public static String getDateStringWithFormat(Date dateToFormat, String dateFormat) {
        return getDateStringWithFormat(dateToFormat, dateFormat, Locale.getDefault());
    }

    public static String getDateStringWithFormat(Date dateToFormat, String dateFormat, Locale locale) {
        SimpleDateFormat formatter;
        Calendar gregorianCalendar = GregorianCalendar.getInstance();

        try {
            // Only IndexOutOfBoundsException is caught, so the Date version returns null for that
            // case and lets other exceptions pass to the caller.
            gregorianCalendar.setTime(dateToFormat);
            formatter = new SimpleDateFormat(dateFormat, locale);
            return gregorianCalendar != null ? formatter.format(gregorianCalendar.getTime()) : null;
        } catch (IndexOutOfBoundsException ex) {
            return null;
        }

    }

    public static CharSequence getDateStringWithMobydwarfFormat(String dateToFormat, String dateFormat) {
        SimpleDateFormat formatter;
        Calendar gregorianCalendar = GregorianCalendar.getInstance();

        String string = dateToFormat.replace("Z", "+00:00");

        try {
            // Removes the character at index 22 before parsing with a millisecond pattern.
            // Failures are printed and the original string is returned.
            string = string.substring(0, 22) + string.substring(23); // to get rid of the ":"
            formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
            Date date = formatter.parse(string);
            gregorianCalendar.setTime(date);
            formatter = new SimpleDateFormat(dateFormat, Locale.getDefault());
            return gregorianCalendar != null ? formatter.format(gregorianCalendar
                    .getTime()) : dateToFormat;
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return dateToFormat;
        } catch (ParseException e) {
            e.printStackTrace();
            return dateToFormat;
        }
    }

    public static Date getDateForStringFormated(String stringFormated) {
        if (stringFormated != null) {
        	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());

	        // The offset colon is not removed here, unlike getDateStringWithFormat. Any parse
	        // failure is logged and gives null, as does null input.
	        String string = stringFormated.replace("Z", "+00:00");
	
	        format.setTimeZone(TimeZone.getDefault());
	
	        try {
	            return format.parse(string);
	        } catch (ParseException e) {
	        	Log.e(TAG, "Failed to parse date", e);
	            return null;
	        }
        } else {
        	return null;
        }
    }
    
    public static Date getDateForStringFormated(String stringFormated, String dateFormat) {
        if (stringFormated != null) {
        	SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.getDefault());
	
	        // The default zone only applies when the caller's pattern has no zone field. Otherwise
	        // the parsed offset fixes the instant.
	        format.setTimeZone(TimeZone.getDefault());
	
	        try {
	            return format.parse(stringFormated);
	        } catch (ParseException e) {
	        	Log.e(TAG, "Failed to parse date", e);
	            return null;
	        }
        } else {
        	return null;
        }
    }

    public static String getDateStringFormat(GregorianCalendar dateToFormat, String stringFormat) {
        return getCalendarToString(dateToFormat, stringFormat, Locale.getDefault());
    }

    public static String getFomatedDate(Date dateToFormat) {
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTime(dateToFormat);

        // The output has an offset without a colon in the device's default zone, such as
        // "2015-03-04T10:20:30+0100".
        return getDateStringFormat(gregorianCalendar, "yyyy-MM-dd'T'HH:mm:ssZ");
    }

    public static String getCurrentFormatedDate() {
        return getDateStringFormat(new GregorianCalendar(), "yyyy-MM-dd'T'HH:mm:ssZ");
    }

    public static boolean isValidDate(String stringFormated) {
        try {
            String string = stringFormated.replace("Z", "+00:00");
            // Returns true only when the normalized text parses with the 'Z' pattern.
            // SimpleDateFormat is lenient by default, so out-of-range fields such as month 13
            // still count as valid.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            format.parse(string);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    public static String getMonthLabel(int month, Locale currentLocale) {
        Calendar calendar = getCalendar(null, null, currentLocale);
        // Calendar months are zero-based, so 0 gives January, shown as "Jan" in an English locale.
        calendar.set(Calendar.MONTH, month);
        return getCalendarToString(calendar, "MMM", currentLocale);
    }


    public static String getCurrentFirstDayOfMonth(String dateFormat, Locale currentLocale) {
        return getFirstDayOfMonth(null, dateFormat, currentLocale);
    }

    public static String getFirstDayOfMonth(String fromDate, String dateFormat, Locale currentLocale) {

        Calendar calendar = getCalendar(fromDate, dateFormat, currentLocale);

        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // HOUR and HOUR_OF_DAY are both cleared so the result is midnight. Milliseconds are left
        // as they were.
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        return getCalendarToString(calendar, dateFormat, currentLocale);

    }

    public static String changeMonth(int monthModifier, String fromDate, String dateFormat, Locale currentLocale) {

        Calendar calendar = getCalendar(fromDate, dateFormat, currentLocale);

        // Calendar.add keeps the day within the target month: 31 January plus 1 gives 28 or 29
        // February, and -1 from 31 March gives 28 or 29 February.
        calendar.add(Calendar.MONTH, monthModifier);

        return getCalendarToString(calendar, dateFormat, currentLocale);

    }

    public static Calendar getCalendar(String fromDate, String dateFormat, Locale locale) {

        // Locale
        if (locale == null) {
            locale = Locale.getDefault();
        }

        // Calendar
        GregorianCalendar calendar = (GregorianCalendar) GregorianCalendar.getInstance(locale);

        // Parse now the calendar date string
        if (fromDate != null) {

            // A parse failure is ignored, so an unparsable fromDate leaves the calendar at the
            // current time rather than failing.
            SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat, locale);

            try {
                calendar.setTime(dateFormatter.parse(fromDate));
            } catch (ParseException pe) {}
        }
        return calendar;

    }

    public static String getCalendarToString(Calendar calendar, String dateFormat, Locale locale) {

        if (calendar != null) {
            // A null calendar gives null instead of a string.
            return new SimpleDateFormat(dateFormat, locale).format(calendar.getTime());
        }

        return null;

    }
}
