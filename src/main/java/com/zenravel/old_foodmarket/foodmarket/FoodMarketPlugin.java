/*
 * Holds the FoodMarket plugin's shared keys as string constants: context variable names
 * (CUSTOM_VAR_*), settings keys grouped by form (SETTINGS_*), and two integer error codes. Callers
 * look values up by these strings. Changing a value changes which entry is read or written, while
 * renaming a constant only affects Java references. FoodMarketAppDelegate reads the current store,
 * catalog key and last shipping type through these constants. getActivityDelegate returns null, so
 * this class supplies no delegate class itself.
 */
package com.zenravel.old_foodmarket.foodmarket;

import com.zenravel.client.android.mobyk.plugin.Plugin;

/**
 * defines the core static values of the plugin FoodMarket
 */
public class FoodMarketPlugin extends Plugin {
    public static final String PLUGIN_ID = "mbv_foodmarket";

    /**
     * Keys are matched as exact strings, including case and underscores: "current_product_list"
     * and "currentproductlist" would be different entries.
     */
    public static final String CONTEXT_CURRENT_PRODUCT_LIST = "current_product_list";

    /**
     * Values in this group are lowercase words run together, e.g. "carttotalpriceformatted". The
     * constant name alone does not show the stored spelling, so check the value before writing a
     * matching settings entry.
     */
    public static final String CUSTOM_VAR_ORDER_ID = "selectedorderid";
    public static final String CUSTOM_VAR_CART_TOTAL_PRICE = "carttotalpriceformatted";
    public static final String CUSTOM_VAR_CART_LIST = "cartitemlist";
    public static final String CUSTOM_VAR_CART_ITEM_SELECTED = "selectedcartitem";
    /**
     * Unlike its run-together neighbours, the value is "params_quantity", with an underscore and a
     * prefix that the constant name does not show.
     */
    public static final String CUSTOM_VAR_CART_ITEM_QUANTITY = "params_quantity";
    public static final String CUSTOM_VAR_DISCOUNT_ID = "selecteddiscountid";
    public static final String CUSTOM_VAR_DISCOUNT_LIST = "discount_list";
    public static final String CUSTOM_VAR_COUPON_CODE = "selected_coupon_code";
    public static final String CUSTOM_VAR_CURRENT_DISCOUNT = "currentdiscount";
    public static final String CUSTOM_VAR_CURRENT_ORDER = "currentorder";
    public static final String CUSTOM_VAR_ONSITE_LABEL = "paymentonsitelabel";
    public static final String CUSTOM_VAR_ONSITE_AVAILABLE = "paymentonsiteavailable";
    public static final String CUSTOM_VAR_PICKUP_TIME = "pickuptime";


    public static final String CUSTOM_VAR_USER_ORDERS_COUNT = "user_orders_count";

    /**
     * Read by FoodMarketAppDelegate.onCreate. The stored value must be a String, because it is
     * cast to one before CommerceCenter.updateRestaurant receives it. The constant name says
     * RESTAURANT_NID, but the key is "current_store_id".
     */
    public static final String CUSTOM_VAR_MANAGE_CURRENT_RESTAURANT_NID = "current_store_id";
    public static final String CUSTOM_VAR_MANAGE_CURRENT_SUBMIT_LABEL = "current_submit_label";
    public static final String CUSTOM_VAR_MANAGE_CURRENT_HPR = "current_header_product";
    /**
     * These three values carry the "mbv_commerce_plugin." namespace. For the catalog key, the
     * delegate builds "/context/" + value and compares the result with each context update path.
     */
    public static final String CUSTOM_VAR_MANAGE_MANAGE_PRODUCT_HEADER = "mbv_commerce_plugin.manage_product_header";
    public static final String CUSTOM_VAR_MANAGE_CURRENT_CATALOG_KEY = "mbv_commerce_plugin.current_catalog_key";
    /**
     * Read with getEntityInContextByName and cast to ShippingType during onCreate, so whatever is
     * stored under this key must be a ShippingType entity.
     */
    public static final String CUSTOM_VAR_MANAGE_LAST_SHIPPING_TYPE = "mbv_commerce_plugin.last_shipping_type";
    public static final String CUSTOM_VAR_MANAGE_TOTAL_PRICE_PRODUCT = "total_product_price";
    public static final String CUSTOM_VAR_MANAGE_TOTAL_QUANTITY_PRODUCT = "total_product_quantity";
    public static final String CUSTOM_VAR_MANAGE_BREADCRUMB = "custom_manage_pr_breadcrumb";
    /**
     * The custom_manage_attributes_1 trio parallels the bare attributes_1 trio below. The two sets
     * are distinct keys that differ only by the "custom_manage_" prefix.
     */
    public static final String CUSTOM_VAR_MANAGE_ATTRIBUTRES_1 = "custom_manage_attributes_1";
    public static final String CUSTOM_VAR_MANAGE_ATTRIBUTES_1_MIN = "custom_manage_attributes_1_min";
    public static final String CUSTOM_VAR_MANAGE_ATTRIBUTES_1_MAX = "custom_manage_attributes_1_max";
    public static final String CUSTOM_VAR_MANAGE_PROCESS_FAILURE = "cartprocesserror";
    public static final String CUSTOM_VAR_MANAGE_PR_DISPLAY = "custom_manage_pr_display";
    /**
     * The values "required_min" and "required_max" have no prefix, so they share a namespace with
     * any other unprefixed key.
     */
    public static final String CUSTOM_VAR_MANAGE_MESSAGE_REQUIRED_MIN = "required_min";
    public static final String CUSTOM_VAR_MANAGE_MESSAGE_REQUIRED_MAX = "required_max";
    public static final String CUSTOM_VAR_MANAGE_PARAMS_ATTRIBUTES_1 = "attributes_1";
    public static final String CUSTOM_VAR_MANAGE_PARAMS_ATTRIBUTES_1_MIN = "attributes_1_min";
    public static final String CUSTOM_VAR_MANAGE_PARAMS_ATTRIBUTES_1_MAX = "attributes_1_max";

    //REMARK : Set all stores
    public static final String CUSTOM_VAR_MANAGE_ALL_RESTAURANTS = "all_restaurants";
    /**
     * A separate key from CUSTOM_VAR_MANAGE_ALL_RESTAURANTS above; "all_stores" and
     * "all_restaurants" do not alias each other.
     */
    public static final String CUSTOM_VAR_MANAGE_ALL_STORES = "all_stores";

    /**
     * These are boxed Integer constants, so compare them with equals or intValue. == on two
     * Integer objects compares references, and 3488 and 3489 lie outside the -128..127 range that
     * Integer.valueOf caches by default.
     */
    public static final Integer ERROR_CODE_UNKNOW = 3488;
    public static final Integer ERROR_CODE_NOT_FOUND = 3489;



    /* ********************************************************** */
    /* Settings keys for DiscountForm */
    /* ********************************************************** */
    public static final String SETTINGS_DISCOUNT_LABEL = "discount_label";
    /**
     * Request keys such as "discountRequest" are camelCase, while the field keys of the same form
     * are snake_case with a form prefix, e.g. "discount_id".
     */
    public static final String SETTINGS_DISCOUNT_REQUEST = "discountRequest";
    public static final String SETTINGS_DISCOUNT_ID = "discount_id";
    public static final String SETTINGS_DISCOUNT_PRICE_FORMATTED = "discount_price_formatted";
    public static final String SETTINGS_DISCOUNT_ACTIVATION_STATUS = "discount_activation_status";
    public static final String SETTINGS_DISCOUNT_START_DATE_STRING = "discount_start_date_string";
    public static final String SETTINGS_DISCOUNT_END_DATE_STRING = "discount_end_date_string";
    public static final String SETTINGS_DISCOUNT_USAGE_PER_PERSON = "discount_usage_per_person";
    /**
     * The constant name ends in LIMIT, but the value is "discount_usage_limit"; search by value
     * when tracing this key in settings.
     */
    public static final String SETTINGS_DISCOUNT_LIMIT = "discount_usage_limit";
    public static final String SETTINGS_DISCOUNT_DESCRIPTION = "discount_description";
    public static final String SETTINGS_DISCOUNT_ACTION = "discount_action";
    public static final String SETTINGS_DISCOUNT_CONDITIONS = "discount_conditions";
    public static final String SETTINGS_DISCOUNT_PRIVATE = "discount_private";
    public static final String SETTINGS_DISCOUNT_COUPONS = "discount_coupons";
    public static final String SETTINGS_DISCOUNT_CONFIRMATION = "discount_confirmation";

    /* ********************************************************** */
    /* Settings keys for RestaurantN Form */
    /* ********************************************************** */
    public static final String SETTINGS_RESTAURANT_REQUEST = "restaurantRequest";
    public static final String SETTINGS_RESTAURANT_MARKET_PLACE_REQUEST = "restaurantMarketPlaceRequest";
    /**
     * Restaurant fields use the "rt_" prefix. SETTINGS_RT_PHONE, declared among the product
     * display keys, shares this prefix.
     */
    public static final String SETTINGS_RT_NID = "rt_nid";
    public static final String SETTINGS_RT_NAME = "rt_name";
    public static final String SETTINGS_RT_ADDRESS = "rt_address";

    /* ********************************************************** */
    /* Settings keys for HomeForm */
    /* ********************************************************** */
    public static final String SETTINGS_HOME_REQUEST = "homeRequest";


    /**
     * All three view ids start with the same "listViews/" segment and differ only in the part
     * after it.
     */
    public static final String SETTINGS_FINAL_VIEW_UID = "listViews/final";
    public static final String SETTINGS_POPUP_UID = "listViews/popup";
    public static final String SETTINGS_POPUP_CHILD_UID = "listViews/popupCell";
    /**
     * The common prefix of the view ids above: "listViews/" + "final" gives
     * SETTINGS_FINAL_VIEW_UID.
     */
    public static final String SETTINGS_FORMS_UID = "listViews/";



    /* ********************************************************** */
    /* Settings keys for User Form */
    /* ********************************************************** */
    public static final String SETTINGS_LOGIN_REQUEST = "loginRequest";
    public static final String SETTINGS_LOGOUT_REQUEST = "logoutRequest";

    /**
     * The constant name uses SETTING_ (singular), as SETTING_PAYGREEN_REQUEST does; both are
     * request keys like the SETTINGS_ ones around them.
     */
    public static final String SETTING_CART_REQUEST = "cartRequest";
    /**
     * Some request values omit the "Request" suffix, e.g. "updateCartItem" and "searchCategories",
     * so the value cannot be derived from the constant name.
     */
    public static final String SETTINGS_UPDATE_CART_ITEM_REQUEST = "updateCartItem";
    public static final String SETTINGS_ADD_TO_CART_REQUEST = "addToCartRequest";

    public static final String SETTINGS_TOKEN_REQUEST = "tokenRequest";

    public static final String SETTINGS_CHECKOUT_REQUEST = "checkoutRequest";

    public static final String SETTING_PAYGREEN_REQUEST = "paygreenRequest";
    public static final String SETTINGS_BRAINTREE_REQUEST = "braintreeRequest";

    public static final String SETTINGS_SEARCH_CATEGORIES_REQUEST = "searchCategories";

    public static final String SETTINGS_HOME_MARKET_PLACE_REQUEST = "homeMarketPlace";

    public static final String SETTINGS_AUTOCOMPLETE_SEARCH_REQUEST = "autocompleteSearch";

    public static final String SETTINGS_BOOKING_TABLE_REQUEST = "bookingRequest";
    public static final String SETTINGS_TRANSACTION_REQUEST = "transactionRequest";
    public static final String SETTINGS_ORDER_REQUEST = "orderRequest";
    public static final String SETTINGS_PROFILE_REQUEST = "profileRequest";
    public static final String SETTINGS_REPORT_INCIDENT_REQUEST = "reportIncidentRequest";

    /* ********************************************************** */
    /* Settings keys for Order Form */
    /* ********************************************************** */
    public static final String SETTINGS_ORDER_ID = "order_id";
    public static final String SETTINGS_ORDER_BALANCE = "order_balance";
    public static final String SETTINGS_ORDER_FULLNAME = "order_fullname";
    public static final String SETTINGS_ORDER_FIRSTNAME = "order_firstname";
    public static final String SETTINGS_ORDER_LASTNAME = "order_lastname";
    public static final String SETTINGS_ORDER_MAIL = "order_mail";
    public static final String SETTINGS_ORDER_PHONE = "order_phone";
    public static final String SETTINGS_ORDER_PRICE = "order_price";
    public static final String SETTINGS_ORDER_DATE = "order_date";
    /**
     * The two *_CONTEXT_VARIABLE keys are entries distinct from the plain ones:
     * SETTINGS_ORDER_STATUS is "order_status", while this one is "order_status_context_variable".
     */
    public static final String SETTINGS_ORDER_STATUS_CONTEXT_VARIABLE = "order_status_context_variable";
    public static final String SETTINGS_ORDER_STATUS = "order_status";
    public static final String SETTINGS_ORDER_PICKUP = "order_pickup";
    public static final String SETTINGS_ORDER_CONTEXT_VARIABLE = "order_context_variable";
    /**
     * The three availability values keep the spelling "availibility", and a settings entry spelled
     * any other way will not match them.
     */
    public static final String SETTINGS_ORDER_AVAILIBILITY_ID = "order_availibility_id";
    public static final String SETTINGS_ORDER_AVAILIBILITY_LABEL = "order_availibility_label";
    public static final String SETTINGS_ORDER_AVAILIBILITY_VALUE = "order_availibility_value";

    /* ********************************************************** */
    /* Settings keys for Cart Detail Form */
    /* ********************************************************** */
    public static final String SETTINGS_CART_DETAIL = "cart_item_detail";

    /* ********************************************************** */
    /* Settings keys for Cart Detailled Product Form */
    /* ********************************************************** */
    public static final String SETTINGS_CART_ATTRIBUTED_DETAIL = "cart_item_attributed_detail";

    /**
     * Cart item keys share the "cart_item_" prefix, while the two discount keys below use
     * "cart_discount_".
     */
    public static final String SETTINGS_CART_PRICE = "cart_item_price";
    public static final String SETTINGS_CART_TITLE = "cart_item_title";
    public static final String SETTINGS_CART_ID = "cart_item_id";
    public static final String SETTINGS_CART_DISCOUNT_COUPON = "cart_discount_coupon";
    public static final String SETTINGS_CART_DISCOUNT_ID = "cart_discount_id";
    public static final String SETTINGS_CART_QUANTITY = "cart_item_quantity";
    public static final String SETTINGS_CART_ITEM_TYPE = "cart_item_type";

    /**
     * Header product keys use "prh_", whereas CUSTOM_VAR_MANAGE_CURRENT_HPR stores its context
     * value under "current_header_product".
     */
    public static final String SETTINGS_PRH_IMAGE = "prh_image";
    public static final String SETTINGS_PRH_TITLE = "prh_title";
    public static final String SETTINGS_PRH_SUBTITLE = "prh_subtitle";
    public static final String SETTINGS_PRH_DESC = "prh_desc";

    /**
     * The value is "default_store_id", distinct from the context key "current_store_id" that
     * onCreate reads.
     */
    public static final String SETTINGS_DEFAULT_STORE = "default_store_id";
    /**
     * Title and subtitle styling come in matching triples of font name, font size and colour,
     * differing only in "title" versus "subtitle".
     */
    public static final String SETTINGS_CART_TITLE_FONT_NAME = "cart_title_font_name";
    public static final String SETTINGS_CART_TITLE_FONT_SIZE = "cart_title_font_size";
    public static final String SETTINGS_CART_TITLE_COLOR_HEX = "cart_title_color_hex";
    public static final String SETTINGS_CART_SUBTITLE_FONT_NAME = "cart_subtitle_font_name";
    public static final String SETTINGS_CART_SUBTITLE_FONT_SIZE = "cart_subtitle_font_size";
    public static final String SETTINGS_CART_SUBTITLE_COLOR_HEX = "cart_subtitle_color_hex";
    public static final String SETTINGS_CART_SUB_AMOUNT_FORMATTED = "cart_item_sub_amount_formatted";

    /* ********************************************************** */
    /* Settings keys for Product Detail Form */
    /* ********************************************************** */

    public static final String SETTINGS_PD_NID = "pd_nid";
    /**
     * Product detail keys share the "pd_" prefix. SETTINGS_PD_PRICE and SETTINGS_PD_PRICE_FORM are
     * separate entries: "pd_price" and "pd_price_form".
     */
    public static final String SETTINGS_PD_IMAGE = "pd_image";
    public static final String SETTINGS_PD_TITLE = "pd_title";
    public static final String SETTINGS_PD_DESC = "pd_desc";
    public static final String SETTINGS_PD_PRICE = "pd_price";
    public static final String SETTINGS_PD_PRICE_FORM = "pd_price_form";
    public static final String SETTINGS_PD_RANK = "pd_rank";
    public static final String SETTINGS_PD_TAG_BANNER = "pd_tag_banner";

    /**
     * Order field keys share the "order_field_" prefix, and both status title variants below
     * extend the value "order_field_status".
     */
    public static final String SETTINGS_ORDER_FIELD_DATE = "order_field_date";
    public static final String SETTINGS_ORDER_FIELD_NUMBER = "order_field_number";
    public static final String SETTINGS_ORDER_FIELD_PRICE = "order_field_price";
    public static final String SETTINGS_ORDER_FIELD_STATUS = "order_field_status";

    public static final String SETTINGS_ORDER_FIELD_STATUS_ORDER_MANAGER_TITLE = "order_field_status_order_manager_title";

    /**
     * The constant name says APP_RESTO_TITLE, but the value is "order_field_status_title".
     */
    public static final String SETTINGS_ORDER_FIELD_STATUS_APP_RESTO_TITLE = "order_field_status_title";

    /**
     * These three use "odr_", not "order_", so they are separate from SETTINGS_ORDER_PICKUP
     * ("order_pickup") and the other order keys.
     */
    public static final String SETTINGS_ORDER_STORE_ID = "odr_store_id";
    public static final String SETTINGS_ORDER_STORE_NAME = "odr_store_name";
    public static final String SETTINGS_ORDER_PICKUP_TIME = "odr_store_pickup_time";


    /* ********************************************************** */
    /* Settings keys for Product Display Form */
    /* ********************************************************** */


    public static final String SETTINGS_PR_PRODUCT_ID = "pr_product_id";

    /**
     * Product display keys share the "pr_" prefix, as does SETTINGS_PR_PRODUCT_ID just above with
     * "pr_product_id".
     */
    public static final String SETTINGS_PR_PRICE = "pr_price";
    public static final String SETTINGS_PR_NAME = "pr_name";
    public static final String SETTINGS_PR_SKU = "pr_sku";

    public static final String SETTINGS_PR_REF = "pr_ref";
    public static final String SETTINGS_PR_IMG = "pr_img";

    public static final String SETTINGS_RT_PHONE = "rt_phone";
    /**
     * The five tx_ keys follow one prefix pattern: tid, name, alias, machine name and image.
     */
    public static final String SETTINGS_TX_TID = "tx_tid";
    public static final String SETTINGS_TX_NAME = "tx_name";
    public static final String SETTINGS_TX_ALIAS = "tx_alias";
    public static final String SETTINGS_TX_MACHINE_NAME = "tx_machine_name";
    public static final String SETTINGS_TX_IMAGE = "tx_image";


    /**
     * These are key names only; the values read under them come from settings, not from this
     * class.
     */
    public static final String SETTINGS_FB_USER = "fb_user";
    public static final String SETTINGS_FB_PASSWORD = "fb_password";

    /**
     * Returns null rather than a Class, so callers of this method get no delegate type from
     * FoodMarketPlugin.
     */
    @Override
    public Class getActivityDelegate() {
        return null;
    }
}
