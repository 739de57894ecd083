/*
 * Computes the signed time between two dates in a chosen unit.
 */
package com.zenravel.delmazza.utils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DateUtils {

    public static long getDateDiff(Date date1, Date date2, TimeUnit timeUnit) {
        long diffInMillies = date2.getTime() - date1.getTime();
        // Positive when date2 is later; TimeUnit.convert truncates, so 90 minutes converted to
        // HOURS gives 1.
        return timeUnit.convert(diffInMillies,TimeUnit.MILLISECONDS);
    }

}
