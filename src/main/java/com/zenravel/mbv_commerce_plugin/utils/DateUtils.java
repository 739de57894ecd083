/*
 * Parses server timestamps and formats dates for display with French day/month/year and 24-hour
 * patterns.
 */
package com.zenravel.mbv_commerce_plugin.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final String SERVER_FORMAT = "yyyy-MM-dd'T'HH:mm:ssX";

    /** Date du serveur ("2020-05-12T12:30:00+0200" ou "+02:00"), null si illisible */
    public static Date convertToDate(String dateString) {
        if (dateString == null) return null;
        try {
            // A fresh formatter per call means no SimpleDateFormat instance is shared between
            // threads; a parse failure returns null, just as a null input does.
            return new SimpleDateFormat(SERVER_FORMAT, Locale.US).parse(dateString);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE).format(date);
    }

    public static String formatTime(Date date) {
        return new SimpleDateFormat("HH:mm", Locale.FRANCE).format(date);
    }

    public static boolean isToday(Date date) {
        // Null counts as not today; otherwise the platform compares the time against the current
        // day.
        return date != null && android.text.format.DateUtils.isToday(date.getTime());
    }
}
