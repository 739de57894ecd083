/*
 * Lazily created singleton that parses and formats dates with a caller-given pattern in the
 * default locale, using a new formatter on each call; parse errors are thrown to the caller.
 */
package com.zenravel.old_foodmarket.foodmarket.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTools {

	private static DateTools instance;

	public static synchronized DateTools getInstance() {
		if (instance == null) {
			instance = new DateTools();
		}
		return instance;
	}

	public Date getDate(String date, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
	}

	public String getString(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}
}
