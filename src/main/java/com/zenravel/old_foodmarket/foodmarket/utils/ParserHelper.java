/*
 * Reads typed values out of loosely typed JSON data and keeps field settings read once from plugin
 * configuration. loadAppEntitySettings fills three static maps from the "mbv_foodmarket" custom
 * settings, keyed by setting name, and the getFieldFor* getters read those maps afterwards, so
 * loading must come first. Parsed JSON is either read straight from a JSONObject or first turned
 * into nested HashMaps and ArrayLists by toMap and toList and then read with the HashMap
 * overloads. Most getters come as a strict form that throws FMException and a lenient form that
 * catches it and returns the caller's default.
 */
package com.zenravel.old_foodmarket.foodmarket.utils;

import android.util.Log;

import com.zenravel.client.android.mobyk.exception.SettingsException;
import com.zenravel.client.android.mobyk.plugin.IPluginSettings;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserHelper {
    private static final String TAG = "ParserHelper";
    /**
     * Holds the integer-valued settings. The three maps are static, so every caller shares one
     * copy, and a later load replaces any entry with the same name.
     */
    private static Map<String, Integer> sFidSettings = new HashMap<>();
    private static Map<String, String> mHashStringSettings = new HashMap<>();
    private static Map<String, Double> mHashDoubleSettings = new HashMap<>();

    /**
     * Unboxes the stored Integer, so asking for a key that was never loaded throws
     * NullPointerException instead of returning 0.
     */
    public static int getFieldForSettings(String FIELD) {
        return sFidSettings.get(FIELD);
    }

    /**
     * Returns null for a key that was never loaded, and the double getter below does the same.
     */
    public static String getFieldForStringSettings(String FIELD) {
        return mHashStringSettings.get(FIELD);
    }

    public static Double getFieldForDoubleSettings(String FIELD) {
        return mHashDoubleSettings.get(FIELD);
    }

    /**
     * Each loader reads one key from the "mbv_foodmarket" settings group and stores it under that
     * same name. A SettingsException from the read propagates before anything is stored.
     */
    private static void loadSetting(IPluginSettings pluginSettings, String setting) throws SettingsException {
        sFidSettings.put(setting, pluginSettings.getCustomSettingsInt("mbv_foodmarket", setting));
    }

    private static void loadStringSetting(IPluginSettings pluginSettings, String setting) throws SettingsException {
        mHashStringSettings.put(setting, pluginSettings.getCustomSettingsString("mbv_foodmarket", setting));
    }

    private static void loadDoubleSetting(IPluginSettings pluginSettings, String setting) throws SettingsException {
        mHashDoubleSettings.put(setting, pluginSettings.getCustomSettingsDouble("mbv_foodmarket", setting));
    }

    /**
     * Loads the field settings in sequence. If one read throws SettingsException, the method stops
     * there and the keys read before it stay in the maps. Font names and colour codes go to the
     * string map, while font sizes and all other keys go to the integer map. Nothing is put in the
     * double map here.
     */
    public static void loadAppEntitySettings(IPluginSettings pluginSettings) throws SettingsException {
        loadSetting(pluginSettings, "prh_image");
        loadSetting(pluginSettings, "prh_subtitle");
        loadSetting(pluginSettings, "prh_desc");
        loadSetting(pluginSettings, "prh_title");
        loadSetting(pluginSettings, "pr_price");
        loadSetting(pluginSettings, "pr_img");
        loadSetting(pluginSettings, "pr_ref");
        loadSetting(pluginSettings, "pr_name");
        loadSetting(pluginSettings, "pr_sku");
        loadSetting(pluginSettings, "pr_product_id");
        loadSetting(pluginSettings, "tx_image");
        loadSetting(pluginSettings, "tx_alias");
        loadSetting(pluginSettings, "tx_name");
        loadSetting(pluginSettings, "tx_machine_name");
        loadSetting(pluginSettings, "tx_tid");
        loadSetting(pluginSettings, "rt_address");
        loadSetting(pluginSettings, "rt_name");
        loadSetting(pluginSettings, "rt_nid");
        loadSetting(pluginSettings, "rt_phone");
        loadSetting(pluginSettings, "pd_nid");
        loadSetting(pluginSettings, "pd_desc");
        loadSetting(pluginSettings, "pd_title");
        loadSetting(pluginSettings, "pd_price");
        loadSetting(pluginSettings, "pd_image");
        loadSetting(pluginSettings, "pd_price_form");
        loadSetting(pluginSettings, "pd_tag_banner");
        loadSetting(pluginSettings, "pd_rank");
        loadSetting(pluginSettings, "order_id");
        loadSetting(pluginSettings, "order_balance");
        loadSetting(pluginSettings, "order_date");
        loadSetting(pluginSettings, "order_mail");
        loadSetting(pluginSettings, "order_pickup");
        loadSetting(pluginSettings, "order_price");
        loadSetting(pluginSettings, "order_status");
        loadSetting(pluginSettings, "order_firstname");
        loadSetting(pluginSettings, "order_lastname");
        loadSetting(pluginSettings, "order_fullname");
        loadSetting(pluginSettings, "order_phone");

        loadSetting(pluginSettings, "cart_item_id");
        loadSetting(pluginSettings, "cart_item_title");
        loadSetting(pluginSettings, "cart_item_detail");
        loadSetting(pluginSettings, "cart_item_quantity");
        loadSetting(pluginSettings, "cart_item_price");
        loadSetting(pluginSettings, "cart_item_attributed_detail");
        loadSetting(pluginSettings, "cart_item_sub_amount_formatted");
        loadSetting(pluginSettings, "cart_item_type");

        loadSetting(pluginSettings, "cart_discount_id");
        loadSetting(pluginSettings, "cart_discount_coupon");

        loadStringSetting(pluginSettings, "cart_title_font_name");
        loadStringSetting(pluginSettings, "cart_title_color_hex");
        loadSetting(pluginSettings, "cart_title_font_size");
        loadStringSetting(pluginSettings, "cart_subtitle_font_name");
        loadStringSetting(pluginSettings, "cart_subtitle_color_hex");
        loadSetting(pluginSettings, "cart_subtitle_font_size");

        // These keys were already read above; reading them again replaces each entry with the
        // value returned now.
        loadSetting(pluginSettings, "cart_item_id");
        loadSetting(pluginSettings, "cart_item_title");
        loadSetting(pluginSettings, "cart_item_detail");
        loadSetting(pluginSettings, "cart_item_quantity");
        loadSetting(pluginSettings, "cart_item_price");
        loadSetting(pluginSettings, "cart_item_attributed_detail");
        loadSetting(pluginSettings, "cart_item_sub_amount_formatted");

        loadStringSetting(pluginSettings, "cart_title_font_name");
        loadStringSetting(pluginSettings, "cart_title_color_hex");
        loadStringSetting(pluginSettings, "cart_subtitle_font_name");
        loadStringSetting(pluginSettings, "cart_subtitle_color_hex");

        loadSetting(pluginSettings, "order_availibility_id");
        loadSetting(pluginSettings, "order_availibility_label");
        loadSetting(pluginSettings, "order_availibility_value");
        loadSetting(pluginSettings, "order_field_date");
        loadSetting(pluginSettings, "order_field_number");
        loadSetting(pluginSettings, "order_field_status");
        loadSetting(pluginSettings, "order_field_status_title");
        loadSetting(pluginSettings, "order_field_status_order_manager_title");
        loadSetting(pluginSettings, "order_field_price");

        loadSetting(pluginSettings, "odr_store_id");
        loadSetting(pluginSettings, "odr_store_name");
        loadSetting(pluginSettings, "odr_store_pickup_time");

        loadSetting(pluginSettings, "discount_id");
        loadSetting(pluginSettings, "discount_label");
        loadSetting(pluginSettings, "discount_description");
        loadSetting(pluginSettings, "discount_conditions");
        loadSetting(pluginSettings, "discount_confirmation");
        loadSetting(pluginSettings, "discount_action");
        loadSetting(pluginSettings, "discount_private");
        loadSetting(pluginSettings, "discount_price_formatted");
        loadSetting(pluginSettings, "discount_coupons");
        loadSetting(pluginSettings, "discount_start_date_string");
        loadSetting(pluginSettings, "discount_end_date_string");
        loadSetting(pluginSettings, "discount_usage_per_person");
        loadSetting(pluginSettings, "discount_usage_limit");
        loadSetting(pluginSettings, "discount_activation_status");
    }

    /**
     * *******************************************************************************************
     * Get the boolean value from the hashMap. If the value is missing or null throws exception
     *
     * @return boolean
     * @throws FMException
     */
    public static boolean getBooleanNotNull(HashMap<String, Object> hashMap, String VALUE) throws FMException {
        // Accepts three stored types. A Long is true only when positive: 5 gives true, while 0 and
        // -3 give false. A Boolean is returned as is. A String is true only for exactly "true" or
        // "1", so "TRUE" or "yes" give false.
        if (hashMap.containsKey(VALUE)) {
            if (hashMap.get(VALUE) instanceof Long) {
                if ((Long) hashMap.get(VALUE) > 0) {
                    return true;
                }
                return false;
            } else if (hashMap.get(VALUE) instanceof Boolean) {
                return (boolean) hashMap.get(VALUE);
            } else if (hashMap.get(VALUE) instanceof String) {
                if (hashMap.get(VALUE).equals("true") || hashMap.get(VALUE).equals("1")) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        // Reached for a missing key and also for a present key holding any other type, such as an
        // Integer, a Double or null, so the message can name a key that exists.
        throw new FMException("Missing key : " + VALUE);
    }

    /**
     * Returns defaultValue in every case where the strict form would throw.
     */
    public static boolean getBoolean(HashMap<String, Object> hashMap, String VALUE, boolean defaultValue) {
        try {
            return getBooleanNotNull(hashMap, VALUE);
        } catch (FMException e) {
            return defaultValue;
        }
    }

    /**
     * Uses JSONObject.getBoolean for the conversion. A value it cannot turn into a boolean raises
     * JSONException, which is printed before the default is returned. An absent key returns the
     * default without any exception.
     */
    public static boolean getBoolean(JSONObject jsonObject, String VALUE, boolean defaultValue) {
        try {
            if (jsonObject.has(VALUE)) {
                    return jsonObject.getBoolean(VALUE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
    /**
     * *******************************************************************************************
     * Get the long value from the hashMap. If the value is missing or null throws exception
     *
     * @return long
     * @throws FMException
     */
    public static long getLongNotNull(HashMap<String, Object> hashMap, String VALUE) throws FMException {
        // A String is parsed first, so "42" gives 42. A String that fails to parse, such as "4.2",
        // is only logged, then fails the Long check below and ends in FMException. A Long is
        // returned unboxed, while other number types such as Integer also throw.
        if (hashMap.containsKey(VALUE)) {
            if (hashMap.get(VALUE) instanceof String) {
                try {
                    return Long.valueOf((String) Objects.requireNonNull(hashMap.get(VALUE)));
                } catch (NumberFormatException e) {
                    Log.d(TAG,e.getLocalizedMessage(),e);
                }
            }
            if (hashMap.get(VALUE) instanceof Long) {
                return (long) hashMap.get(VALUE);
            }
        }
        throw new FMException("Missing key : " + VALUE);
    }

    public static long getLong(HashMap<String, Object> hashMap, String VALUE, long defaultValue) {
        try {
            return getLongNotNull(hashMap, VALUE);
        } catch (FMException e) {
            return defaultValue;
        }
    }

    /**
     * JSONObject.getLong does the conversion, and any JSONException it raises is printed before
     * falling back to the default.
     */
    public static long getLong(JSONObject jsonObject, String VALUE, long defaultValue) {
        try {
            if (jsonObject.has(VALUE)) {
                return jsonObject.getLong(VALUE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * *******************************************************************************************
     * Get the image url from the hashMap. If the value is missing throws exception
     *
     * @return String
     * @throws FMException
     */
    @SuppressWarnings("unchecked")
    private static String getUrlImageThumbnail(HashMap<String, Object> hashMap, String VALUE) throws FMException {
        // Tries the preview URL first: previews.uri_style_product_display, taken as its "value"
        // entry when it is a map or as the string itself. If that is absent or of another type, it
        // falls back to uri_full, read the same way. It throws FMException only when neither
        // yields a result.
        if (hashMap.containsKey(VALUE)) {
            // The value under the key, and previews, must be HashMap instances. Any other type
            // raises ClassCastException, which the public wrapper does not catch. A map found with
            // no "value" entry returns null, not the default.
            HashMap<String, Object> contentH = (HashMap<String, Object>) hashMap.get(VALUE);
            if (contentH.containsKey("previews")) {
                if (((HashMap<String, Object>) contentH.get("previews")).get("uri_style_product_display") instanceof Map) {
                    return ((String) ((HashMap<String, Object>) ((HashMap<String, Object>) contentH.get("previews")).get("uri_style_product_display")).get("value"));
                } else if (((HashMap<String, Object>) contentH.get("previews")).get("uri_style_product_display") instanceof String) {
                    return ((String) ((HashMap<String, Object>) contentH.get("previews")).get("uri_style_product_display"));
                }
            }
            if (contentH.get("uri_full") instanceof Map) {
                return ((String) ((HashMap<String, Object>) contentH.get("uri_full")).get("value"));
            } else if (contentH.get("uri_full") instanceof String) {
                return ((String) contentH.get("uri_full"));
            }
        }
        throw new FMException();
    }

    @SuppressWarnings("unchecked")
    private static String getUrlImageOriginal(HashMap<String, Object> hashMap, String VALUE) throws FMException {
        // Works like the thumbnail lookup but tries only uri_full, with the same map-or-string
        // handling and the same cast rules.
        if (hashMap.containsKey(VALUE)) {
            HashMap<String, Object> contentH = (HashMap<String, Object>) hashMap.get(VALUE);
            if (contentH.get("uri_full") instanceof Map) {
                return ((String) ((HashMap<String, Object>) contentH.get("uri_full")).get("value"));
            } else if (contentH.get("uri_full") instanceof String) {
                return ((String) contentH.get("uri_full"));
            }
        }
        throw new FMException();
    }

    /**
     * Turns the FMException from a missing key or URL into defaultValue; cast failures still
     * propagate.
     */
    public static String getUrlImageThumbnail(HashMap<String, Object> hashMap, String VALUE, String defaultValue) {
        try {
            return getUrlImageThumbnail(hashMap, VALUE);
        } catch (FMException fme) {
            return defaultValue;
        }
    }

    /**
     * Unlike the map form, this reads only previews.uri_style_product_display and never falls back
     * to uri_full. A missing level raises JSONException and yields the default.
     */
    public static String getUrlImageThumbnail(JSONObject jsonObject, String VALUE, String defaultValue) {
        try {
            if (jsonObject.has(VALUE)) {
                Object o = jsonObject.getJSONObject(VALUE).getJSONObject("previews").get("uri_style_product_display");
                if (o instanceof JSONObject){
                    return ((JSONObject) o).getString("value");
                }else if( o instanceof String){
                    return (String) o;
                }
                // Any other value is returned through toString, so a number 5 gives "5" and
                // JSONObject.NULL gives "null".
                return o.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static String getUrlImageOriginal(HashMap<String, Object> hashMap, String VALUE, String defaultValue) {
        try {
            return getUrlImageOriginal(hashMap, VALUE);
        } catch (FMException fme) {
            return defaultValue;
        }
    }

    /**
     * Reads only uri_full and converts it the same way as the thumbnail form above.
     */
    public static String getUrlImageOriginal(JSONObject jsonObject, String VALUE, String defaultValue) {
        try {
            if (jsonObject.has(VALUE)) {
                Object o = jsonObject.getJSONObject(VALUE).get("uri_full");
                if (o instanceof JSONObject){
                    return ((JSONObject) o).getString("value");
                }else if( o instanceof String){
                    return (String) o;
                }
                return o.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }


    /**
     * Converts recursively: a nested JSONObject becomes a HashMap and a JSONArray becomes an
     * ArrayList, so the output can be cast to the HashMap types the getters above expect. Other
     * values, including JSONObject.NULL, are stored unchanged. Key order is not kept.
     */
    public static Map<String, Object> toMap(JSONObject jsonobj) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = jsonobj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonobj.get(key);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Keeps element order and index positions. Each element is converted by the same rules as
     * toMap, recursing through mixed nesting of arrays and objects.
     */
    public static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }
}
