/*
 * Maps the device locale to a language code drawn from the supported LANGS list, falling back to
 * APP_DEFAULT_LANG and then to "all". It also picks localized strings out of JSON arrays.
 * getTranslatedContent and getDefaultLocalizedContent read entries shaped {id, value}.
 * getRefLocalizedContent reads entries whose language and value sit under a "lang" object. Each
 * lookup returns an exact match at once, otherwise the "all" entry, otherwise "".
 */
package com.zenravel.client.android.mobyk.utils;

import android.content.Context;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranslateUtils {
    /**
     * A null list means no supported languages are known, so every locale resolves to the default.
     */
    public static List<String> LANGS = null;
    public static String APP_DEFAULT_LANG = "all";

    private static final String DEFAULT = "all";

    public static Locale getCurrentLocale(Context context){
        Locale current = context.getResources().getConfiguration().locale;
        return current;
    }

    public static String getCodeLanguage(Context context){
        return translateLocaleToLang(getCurrentLocale(context));
    }

    public static String translateLocaleToLang(Locale locale){
        String finalResponseLocale = null;

        // Example: a French Canadian locale gives "fr-ca" first. If LANGS lacks that, it tries
        // "fr", then the app default. The country is lowercased with that locale's own case rules.
        String language = locale.getLanguage();
        String country = locale.getCountry();

        //try with language_country
        String ar = language+"-"+country.toLowerCase(locale);
        if(LANGS!=null) {
            if (LANGS.contains(ar)) {
                finalResponseLocale = ar;
            }
            //Try with language only
            else if (LANGS.contains(language)) {
                finalResponseLocale = language;
            }
        }
        if(finalResponseLocale==null){
            if (APP_DEFAULT_LANG!=null)
                finalResponseLocale = APP_DEFAULT_LANG;
            else
                finalResponseLocale = DEFAULT;
        }

        return finalResponseLocale;
    }

    /**
     * Returns the value of the first entry whose id is "all". It returns "" for a null array, when
     * no entry matches, or when a JSON error interrupts the scan.
     */
    public static String getDefaultLocalizedContent(JSONArray content){
        if(content==null)
            return "";

        try {
            for(int i=0;i<content.length();i++){
                JSONObject cont = content.getJSONObject(i);
                if(!cont.isNull("id")) {
                    if (DEFAULT.equals(cont.getString("id"))) {
                        return cont.getString("value");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the value matching the current language, or the default one if none matches.
     */
    public static String getTranslatedContent(Context ctx,JSONArray content){

        String code = getCodeLanguage(ctx);

        String result = "";

        if(content==null)
            return result;

        try {
            for(int i=0;i<content.length();i++){
                JSONObject cont = content.getJSONObject(i);
                if(!cont.isNull("id")){
                    // An exact match returns immediately. An "all" entry is remembered, with the
                    // last one winning, and used only if no exact match appears. With
                    // [{id:"all",value:"Hi"},{id:"fr",value:"Salut"}], "fr" gives "Salut" and "de"
                    // gives "Hi".
                    if(code.equals(cont.getString("id"))){
                        return cont.getString("value");
                    }
                    else if(DEFAULT.equals(cont.getString("id"))){
                        result = cont.getString("value");
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON error mid-scan returns whatever "all" fallback was found before it.
            e.printStackTrace();
        }
        return result;
    }



    /**
     * Uses the same exact-then-"all" selection as getTranslatedContent, but the language is passed
     * in and must be non-null, because lang.equals is called on it.
     */
    public static String getRefLocalizedContent(JSONArray content,String lang){
        String result = "";

        if(content==null)
            return result;

        try {
            for(int i=0;i<content.length();i++){
                JSONObject cont = content.getJSONObject(i);
                if(!cont.isNull("lang")){
                    if(!cont.getJSONObject("lang").isNull("language")) {
                        if (lang.equals(cont.getJSONObject("lang").getString("language"))) {
                            return cont.getJSONObject("lang").getString("value");
                        } else if (DEFAULT.equals(cont.getJSONObject("lang").getString("language"))) {
                            result = cont.getJSONObject("lang").getString("value");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
