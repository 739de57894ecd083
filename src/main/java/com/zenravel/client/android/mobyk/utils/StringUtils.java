/*
 * Runs a string through UTF-8 URL decoding while catching malformed percent-escape errors. For
 * non-null input, the result is a string equal to the input on every path.
 */
package com.zenravel.client.android.mobyk.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class StringUtils {

    public static String isUrlEncoded(String str){
        String result = str;
        try {
            result = URLDecoder.decode(str,"UTF-8");
            if(result.equals(str)){
                return result;
            }else{
                return str;
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return str;
    }
}
