/*
 * Applies optional minimum and maximum bounds to a DatePicker as epoch milliseconds from each
 * parcel's Gregorian calendar; a null bound leaves that limit unchanged.
 */
package com.zenravel.core.ui.utils;

import android.widget.DatePicker;

import com.zenravel.core.ui.accessory.parcel.DateValueParcel;

public class CompatibilityUtils {
	public static void datePickerSetMinMaxDate(DatePicker picker, DateValueParcel minDate, DateValueParcel maxDate){
		if (minDate != null) {
			picker.setMinDate(minDate.getGregorianCalendar().getTimeInMillis());
		}
		
		if (maxDate != null) {
			picker.setMaxDate(maxDate.getGregorianCalendar().getTimeInMillis());
		}
	}
}
