/*
 * Reads the names of the plugin's API methods from the "mbv_foodmarket" custom settings into a new
 * map on each call. getApiMethods walks a fixed list of request names and passes each to
 * addMethod, which stores the setting's string under that same name. Callers therefore look up a
 * method by the same key used to read it from the settings.
 */
package com.zenravel.old_foodmarket.foodmarket.utils;

import com.zenravel.client.android.mobyk.exception.SettingsException;
import com.zenravel.client.android.mobyk.plugin.IPluginSettings;

import java.util.HashMap;
import java.util.Map;

public class SettingsHelper {

    /**
     * Stores the setting read for method_name under that same key. A SettingsException thrown by
     * the read propagates, and nothing is stored for that key.
     */
    private static void addMethod(IPluginSettings pluginSettings, Map<String, String> apiInfo, String method_name) throws SettingsException {
        apiInfo.put(method_name, pluginSettings.getCustomSettingsString("mbv_foodmarket", method_name));
    }

    /**
     * Builds a fresh map on each call, so changes made by one caller do not reach another. If any
     * read fails, the exception ends the call and the partly filled map is dropped.
     */
    public static Map<String, String> getApiMethods(IPluginSettings pluginSettings) throws SettingsException {
        Map<String, String> apiInfo = new HashMap<>();
        addMethod(pluginSettings, apiInfo, "cartRequest");
        addMethod(pluginSettings, apiInfo, "loginRequest");
        addMethod(pluginSettings, apiInfo, "logoutRequest");
        addMethod(pluginSettings, apiInfo, "tokenRequest");
        addMethod(pluginSettings, apiInfo, "addToCartRequest");
        addMethod(pluginSettings, apiInfo, "updateCartItem");
        addMethod(pluginSettings, apiInfo, "homeRequest");
        addMethod(pluginSettings, apiInfo, "braintreeRequest");
        addMethod(pluginSettings, apiInfo, "paygreenRequest");
        addMethod(pluginSettings, apiInfo, "checkoutRequest");
        addMethod(pluginSettings, apiInfo, "transactionRequest");
        addMethod(pluginSettings, apiInfo, "orderRequest");
        addMethod(pluginSettings, apiInfo, "restaurantRequest");
        addMethod(pluginSettings, apiInfo, "profileRequest");
        addMethod(pluginSettings, apiInfo, "discountRequest");
        addMethod(pluginSettings, apiInfo, "restaurantMarketPlaceRequest");
        addMethod(pluginSettings, apiInfo, "bookingRequest");
        addMethod(pluginSettings, apiInfo, "reportIncidentRequest");
        addMethod(pluginSettings, apiInfo, "homeMarketPlace");
        addMethod(pluginSettings, apiInfo, "searchCategories");
        addMethod(pluginSettings, apiInfo, "autocompleteSearch");

        return apiInfo;
    }


}
