/*
 * Compares numbers through their double values and formats a number with a DecimalFormat pattern.
 */
package com.zenravel.client.android.mobyk.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberUtils {

    public static int compareTo(Number value1, Number value2) {
        // Both values go through doubleValue, so they compare as doubles: the longs
        // 9007199254740993 and 9007199254740992 both become 9007199254740992.0 and give 0, and a
        // NaN makes the BigDecimal constructor throw NumberFormatException.
        BigDecimal number1 = new BigDecimal(value1.doubleValue());
        BigDecimal number2 = new BigDecimal(value2.doubleValue());
        return number1.compareTo(number2);
    }

    public static String getNumberStringWithFormat(Number value, String format) {
        // A new formatter is built on each call from the pattern; an invalid pattern throws
        // IllegalArgumentException, and "#,##0.00" turns 1234.5 into "1,234.50" under English
        // symbols.
        DecimalFormat decimalFormat = new DecimalFormat(format);
        return decimalFormat.format(value);
    }
}
