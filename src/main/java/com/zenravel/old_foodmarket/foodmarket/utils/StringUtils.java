/*
 * Checks that a string is non-null, non-empty and only ASCII letters.
 */
package com.zenravel.old_foodmarket.foodmarket.utils;

public class StringUtils {
    public static boolean isStringOnlyAlphabet(String str) {
        return (str != null && !str.equals("") && str.matches("^[a-zA-Z]*$"));
    }
}
