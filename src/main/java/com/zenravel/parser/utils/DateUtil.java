/*
 * Parses mobyt date strings by trying a fixed list of patterns in order, and formats dates back in
 * one numeric-offset pattern; sameDay compares calendar days in the default time zone.
 */
package com.zenravel.parser.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsing and formatting of the mobyt values.
 */
public class DateUtil {

	private static final String FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

	/**
	 * Order matters because the first pattern that parses wins and parse does not need the whole
	 * string consumed, so the bare date pattern at the end accepts any text that starts with a
	 * date.
	 */
	private static final String[] POSSIBLE_FORMATS = { "EEE, dd MMM yyyy HH:mm:ss z",
			"EEE, dd MMM yyyy HH:mm zzzz", "yyyy-MM-dd'T'HH:mm:ssZ",
			"yyyy-MM-dd'T'HH:mm:ss.SSSzzzz", "yyyy-MM-dd'T'HH:mm:sszzzz",
			"yyyy-MM-dd'T'HH:mm:ss z", "yyyy-MM-dd'T'HH:mm:ssz", "yyyy-MM-dd'T'HH:mm:ss",
			"yyyy-MM-dd'T'HHmmss.SSSz", "yyyy-MM-dd" };

	/**
	 * Input ending in "Z", or in an offset with a colon, is rewritten first:
	 * "2020-05-12T10:00:00Z" becomes "...+0000" and "+01:00" becomes "+0100".
	 */
	public static Date parseWithFormats(String value) throws ParseException {
		// ISO 8601 zone ("Z", "+01:00") to RFC 822 ("+0000", "+0100")
		String date = value.replaceAll("(\\d)Z$", "$1+0000").replaceAll("([+-]\\d\\d):(\\d\\d)$", "$1$2");
		for (String format : POSSIBLE_FORMATS) {
			try {
				return new SimpleDateFormat(format, Locale.US).parse(date);
			} catch (ParseException e) {
				// try the next format
			}
		}
		// The message quotes the original input, not the rewritten one.
		throw new ParseException("Unparseable date: " + value, 0);
	}

	public static String formatDate(Date date) {
		return date != null ? new SimpleDateFormat(FORMAT, Locale.US).format(date) : null;
	}

	public static boolean sameDay(Date date1, Date date2) {
		Calendar calendar1 = Calendar.getInstance();
		calendar1.setTime(date1);
		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTime(date2);
		return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
				&& calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
	}

}
