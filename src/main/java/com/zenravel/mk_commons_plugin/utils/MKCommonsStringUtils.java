package com.zenravel.mk_commons_plugin.utils;

import android.util.Patterns;

import java.util.regex.Pattern;

public class MKCommonsStringUtils {

    /** Checks an email address entered by user match email regexp */
    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Checks a password entered by user respects security rule */
    public static boolean isValidPassword(String password) {
        Pattern pattern = Pattern.compile("^(?=.*\\d)(?=.*[A-Z])[A-Za-z0-9_@./#&+$\u20ac-]{4,}$");
        return pattern.matcher(password).matches();
    }

    /** Checks a phone number entered by user match phone number regexp */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        return Patterns.PHONE.matcher(phoneNumber).matches();
    }
}
