/*
 * Checks user input strings against Android Patterns and regular expressions, with each pattern
 * having to match the whole string. It also resolves validation message text by parsing a content
 * path with the given locales. Every validator expects a non-null string.
 */
package com.zenravel.client.android.mobyk.utils;

import android.util.Patterns;

import com.zenravel.client.android.mobyk.object.path.ContentPathVo;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.path.parser.PathParser;

import org.json.JSONObject;

public class ValidatorUtils {
    public static boolean validateEmail(String email){
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean validateNumber(String number){
        // At least one trailing digit is required: "-3.5" and ".5" pass, "5." and "" fail.
        return number.matches("[-+]?[0-9]*\\.?[0-9]+");
    }

    public static boolean validateInteger(String number){
        // The digits are optional, so "" and a lone "+" or "-" also pass.
        return number.matches("[-+]?[0-9]*");
    }

    public static boolean validateUrl(String url){
        return Patterns.WEB_URL.matcher(url).matches();
    }

    public static boolean validateName(String personName){
        // Accepts letters from any script plus space, dot, apostrophe and hyphen, with at least
        // one character.
        return personName.matches("^[\\p{L} .'-]+$");
    }

    public static String getRequiredMessage(IContentAccessor tdaContentAccessor,ContentPathVo pathStr ,JSONObject locales){
        PathParser parser = new PathParser(tdaContentAccessor);
        parser.getContentAccessor().setLocales(locales);
        return parser.parseStringContentPath(pathStr);
    }

    /**
     * Runs the same steps as getRequiredMessage but is typed as Object.
     */
    public static Object getValidatorMessage(IContentAccessor tdaContentAccessor,ContentPathVo pathStr ,JSONObject locales){
        PathParser parser = new PathParser(tdaContentAccessor);
        parser.getContentAccessor().setLocales(locales);
        return parser.parseStringContentPath(pathStr);
    }
}
