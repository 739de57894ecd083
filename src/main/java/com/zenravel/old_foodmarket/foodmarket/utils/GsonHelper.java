/*
 * Reports whether a Gson object holds the key with a value other than JSON null.
 */
package com.zenravel.old_foodmarket.foodmarket.utils;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class GsonHelper {
    public static boolean isFieldValid(JsonObject jsonObject, String key) {
        return jsonObject.has(key) && jsonObject.get(key) != JsonNull.INSTANCE;
    }
}
