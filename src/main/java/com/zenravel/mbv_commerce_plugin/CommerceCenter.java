/*
 * Acts as a single shared entry point for commerce requests. It forwards each call to a cart
 * manager or a content manager and turns their ApiCallback results into Callback success or
 * FMException failure. configureApi must succeed before any request method is used, since it is
 * the only place those managers are built. Selection state is shared by every caller of
 * getInstance: mCurrentStore, the inherited store id and shipping type, and the cart.
 * loadCurrentSettings restores that state from storage, and the store refresh methods recompute
 * the current store and publish every fetched store into the context.
 */
package com.zenravel.mbv_commerce_plugin;

import android.content.Context;
import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.IResourcesResolver;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.exception.SettingsException;
import com.zenravel.client.android.mobyk.object.auth.DrupalConfigVo;
import com.zenravel.client.android.mobyk.object.auth.MurConfigVo;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.client.android.mobyk.utils.ApplicationUtils;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.mbv_commerce_plugin.base.ErrorCodes;
import com.zenravel.mbv_commerce_plugin.context.LastShippingTypeContext;
import com.zenravel.mbv_commerce_plugin.entity.AvailabilitySlots;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.mbv_commerce_plugin.entity.CategoryResponse;
import com.zenravel.mbv_commerce_plugin.entity.Discount;
import com.zenravel.mbv_commerce_plugin.entity.OrderDetail;
import com.zenravel.mbv_commerce_plugin.entity.PaymentMethod;
import com.zenravel.mbv_commerce_plugin.entity.Product;
import com.zenravel.mbv_commerce_plugin.entity.ProductDisplay;
import com.zenravel.mbv_commerce_plugin.entity.Profile;
import com.zenravel.mbv_commerce_plugin.entity.ShippingMethod;
import com.zenravel.mbv_commerce_plugin.entity.Sponsorship;
import com.zenravel.mbv_commerce_plugin.entity.Store;
import com.zenravel.mbv_commerce_plugin.request.GetOrdersResponse;
import com.zenravel.mbv_commerce_plugin.request.response.AutocompleteSearchResponse;
import com.zenravel.mbv_commerce_plugin.request.response.GetMarketPlaceHomeResponse;
import com.zenravel.mbv_commerce_plugin.request.response.SearchStoresResponse;
import com.zenravel.mk_commons_plugin.MKCommonsCenter;
import com.zenravel.mk_commons_plugin.api.ApiError;
import com.zenravel.mk_commons_plugin.api.protocols.ApiCallback;
import com.zenravel.old_foodmarket.foodmarket.model.CheckoutResponse;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;
import com.zenravel.old_foodmarket.foodmarket.service.ContentManager;
import com.zenravel.old_foodmarket.foodmarket.service.cart.CartManager;
import com.zenravel.old_foodmarket.foodmarket.utils.SettingsHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends Center, so mCurrentStoreId, mShippingType, mCurrentCart, mCartItemFactory and the older
 * managers assigned here are inherited fields, which this class reads and overwrites.
 */
public class CommerceCenter  extends Center {

    /**
     * Selected store. It is restored from shared preferences, replaced by setCurrentStore, and
     * recomputed after each store refresh. It can be null after a refresh where no returned store
     * matches mCurrentStoreId.
     */
    protected Store mCurrentStore;

    /**
     * Created lazily on the first getInstance call and reused afterwards, so every caller sees the
     * same stores, cart and managers.
     */
    private static CommerceCenter commerceCenterInstance;


    /**
     * Defaults to "1" until setApiVersion replaces it; this class only stores and returns it.
     */
    String apiVersion = "1";


    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }



    /**
     * The first call creates the instance and every later call returns that same object, so state
     * set by one screen is visible to all others.
     */
    public static CommerceCenter getInstance() {
        if (commerceCenterInstance == null)
            commerceCenterInstance = new CommerceCenter();
        return commerceCenterInstance;
    }

    public String getHeaderKeyApiVersion(){
        return "X-MBV-ServerApi";
    }

    /**
     * Both stay null until configureApi's success path assigns them. Every request method below
     * dereferences one of them, so it will fail with a NullPointerException if configuration has
     * not completed.
     */
    CommerceCartManager commerceCartManager;
    CommerceContentManager commerceContentManager;

    /**
     * The same key is used for reading in loadCurrentSettings and for writing in setCurrentStore,
     * so a store saved by one is found by the other.
     */
    private final String SHARED_PREFERENCES_STORE = "com.zenravel.app.store";

    /**
     * Restores base settings through the Android Context first, then the saved store and the last
     * shipping type. getCart2 needs that shipping type to be non-null before it will issue a
     * request.
     */
    public void loadCurrentSettings(IMobyContext context) {
        super.loadCurrentSettings(context.getContext());
        mCurrentStore = Store.getSavedStore(context.getContext(), SHARED_PREFERENCES_STORE);
        mShippingType =  new LastShippingTypeContext().get(context);

    }

    /**
     * Turns a failed request into one receiveFailure call on the listener, using a recognisable
     * code and a French user message. The first branch whose token appears in the exception's
     * localized text wins, so order matters. For example, text containing
     * "WISH_TIME_INVALID:SLOT_DAY_PAST" matches that branch and yields "SLOT_DAY_PAST" before the
     * generic WISH_TIME_INVALID branch is reached.
     */
    public void handleFMError(final String TAG, final FMException e, SimpleInstruction.SimpleInstructionListener listener) {


        // Logging only happens when the commons debug flag is on; the mapping below runs either
        // way.
        if(MKCommonsCenter.getInstance().isDebugLogsEnabled()){
            Log.e(TAG, e.getErrorCode() + "");
            Log.e(TAG, e.getLocalizedMessage() + "");
        }

        // These defaults are what the listener receives when the text is null, empty or matches no
        // token.
        String code = e.getErrorCodeString();
        String message = e.getLocalizedMessage();
        String localized = e.getLocalizedMessage();
        if(localized != null && !localized.isEmpty()){
            // Tokens are matched by substring anywhere in the message, so extra server text around
            // a token still matches.
            if(localized.contains("SHIPPING_TYPE_INVALID")) {
                code = "SHIPPING_TYPE_INVALID";
                message = "Type de shipping invalid";
            }else if(localized.contains("SHIPPING_SERVICE_REQUIRED")){
                code  = "SHIPPING_SERVICE_REQUIRED";
                message = "Le service de retrait est requis";
            }else if( localized.contains("SHIPPING_SERVICE_INVALID")){
                code = "SHIPPING_SERVICE_INVALID";
                message = "Le service de retrait n'est pas valide";
            }else if( localized.contains("PHONE_REQUIRED")){
                code = "PHONE_REQUIRED";
                message = "Le téléphone est requis";
            }else if( localized.contains("WISH_TIME_INVALID:EXCEPTIONAL_CLOSE")){
                message = "La date est une fermeture exceptionnelle";
                code = "WISH_TIME_INVALID:EXCEPTIONAL_CLOSE";
            }else if( localized.contains("WISH_TIME_INVALID:CHECKOUT_CLOSED")){
                message = "Le checkout est fermé";
                code = "WISH_TIME_INVALID:CHECKOUT_CLOSED";
            }else if( localized.contains("PROFILE_REQUIRED")){
                message = "Profile est requis";
                code = "PROFILE_REQUIRED";
            }else if( localized.contains("DELIVERY_DISTANCE_INVALID")){
                message = "Distance de l'adresse invalide avec le restaurant";
                code = "DELIVERY_DISTANCE_INVALID";
            }else if( localized.contains("DELIVERY_PRICE_TOO_EXPENSIVE")){
                message = "Distance de l'adresse invalide avec le restaurant";
                code = "DELIVERY_PRICE_TOO_EXPENSIVE";
            }else if( localized.contains("PROFILE_ADDRESS_INVALID")){
                message = "L'adresse n'est pas valide";
                code = "PROFILE_ADDRESS_INVALID";
            }else if( localized.contains("PROFILE_PHONE_INVALID")){
                message = "Le numéro de téléphone n'est pas valide";
                code = "PROFILE_PHONE_INVALID";
            }else if( localized.contains("WISH_TIME_INVALID:SLOT_DAY_PAST")){
                code = "SLOT_DAY_PAST";
                message = "Le crénau est dépassé";
            }else if( localized.contains("WISH_TIME_INVALID:SLOT_DAY_INVALID")){
                code = "SLOT_DAY_INVALID";
                message = "Le crénau choisi n'est pas valide";
            }else if( localized.contains("WISH_TIME_INVALID")){
                // generic wish time error, checked after its more specific variants
                code = "SHIPPING_TIME_EXPIRED";
                message = "La date est invalide";
            }


        }
        // Runs whether or not a branch matched, so the listener is always told of the failure
        // exactly once.
        listener.receiveFailure(code, message);

    }

    /**
     * Resolves the Mur config asynchronously, treats it as a DrupalConfigVo, and builds all four
     * managers from that config and the API methods read from settings. The callback may be null;
     * success is reported only after all four are assigned.
     */
    @Override
    public void configureApi(IMobyContext context, Callback callback) {
        context.getResourcesResolver().getMurConfig(context, new IResourcesResolver.ResourcesResolverCallback<MurConfigVo>() {
            @Override
            public void onSuccess(MurConfigVo murConfig) {
                DrupalConfigVo drupalConfigVo = (DrupalConfigVo) murConfig;
                try {

                    // If getApiMethods throws SettingsException partway through, the managers
                    // already built keep their new values and the rest keep their old ones.
                    commerceCartManager = new CommerceCartManager(drupalConfigVo, SettingsHelper.getApiMethods(context.getSettingsAccessor()));
                    mCartRequestManager = new CartManager(drupalConfigVo, SettingsHelper.getApiMethods(context.getSettingsAccessor()));
                    mContentManager = new ContentManager(drupalConfigVo, SettingsHelper.getApiMethods(context.getSettingsAccessor()));
                    commerceContentManager = new CommerceContentManager(drupalConfigVo, SettingsHelper.getApiMethods(context.getSettingsAccessor()));
                    // The success value is null; callers only learn that configuration finished.
                    if (callback != null) callback.success(null);

                } catch (SettingsException e) {
                    e.printStackTrace();
                    if (callback != null) callback.failure(new FMException(e.getLocalizedMessage(), e));
                }
            }

            @Override
            public void onFailed(Throwable e) {
                e.printStackTrace();
                if (callback != null) callback.failure(new FMException(e.getLocalizedMessage(), e));
            }
        });


    }

    /**
     * Payment methods for a store. A null list from the manager produces no callback at all.
     * Errors carry a fixed message, the internal cause and the server error code.
     */
    public void getAvailablePaymentMethods(final IMobyContext context, String storeId, final Callback<ArrayList<PaymentMethod>, FMException> callback) {

        commerceCartManager.getAvailablePaymentMethods(context, storeId, new ApiCallback<ArrayList<PaymentMethod>>() {
            @Override
            public void success(ArrayList<PaymentMethod> paymentMethods) {
                if (paymentMethods != null)
                    callback.success(paymentMethods);
            }

            @Override
            public void error(ApiError apiError) {
                if (apiError.getInternalError() != null) apiError.getInternalError().printStackTrace();

                if (callback != null) {
                    callback.failure(new FMException("Failed getAvailablePaymentMethods", apiError.getInternalError(), apiError.getErrorCode()));
                }
            }
        });


    }

    /**
     * Same pattern as getAvailablePaymentMethods, but it asks for shipping methods: a null list is
     * dropped silently, and errors keep the server code.
     */
    public void getShippingMethods(final IMobyContext context, String storeId, final Callback<ArrayList<ShippingMethod>, FMException> callback) {

        commerceCartManager.getShippingMethods(context, storeId, new ApiCallback<ArrayList<ShippingMethod>>() {
            @Override
            public void success(ArrayList<ShippingMethod> shippingMethods) {
                if (shippingMethods != null)
                    callback.success(shippingMethods);
            }

            @Override
            public void error(ApiError apiError) {
                if (apiError.getInternalError() != null) apiError.getInternalError().printStackTrace();

                if (callback != null) {
                    callback.failure(new FMException("Failed getShippingMethods", apiError.getInternalError(), apiError.getErrorCode()));
                }
            }
        });

    }

    /**
     * Uses the store-level slots call and, unlike getAvailabilitySlots, forwards a null result to
     * the callback. Its failure message is the same text as getAvailabilitySlots, so only the call
     * site tells the two apart.
     */
    public void getNextAvailabilitySlots(final IMobyContext context, String storeId, String offset, final Callback<AvailabilitySlots, FMException> callback) {
        commerceCartManager.getStoreAvailabilitySlots(context, storeId, offset, new ApiCallback<AvailabilitySlots>() {
            @Override
            public void success(AvailabilitySlots availabilitySlots) {
                if (callback != null)
                    callback.success(availabilitySlots);
            }

            @Override
            public void error(ApiError apiError) {
                if (apiError.getInternalError() != null) apiError.getInternalError().printStackTrace();

                if (callback != null) {
                    callback.failure(new FMException("Failed getAvailabilitySlots", apiError.getInternalError(), apiError.getErrorCode()));
                }
            }
        });
    }

    /**
     * Uses the cart manager's generic slots call; a null result produces no callback.
     */
    public void getAvailabilitySlots(final IMobyContext context, String storeId, String offset, final Callback<AvailabilitySlots, FMException> callback) {

        commerceCartManager.getAvailabilitySlots(context, storeId, offset, new ApiCallback<AvailabilitySlots>() {
            @Override
            public void success(AvailabilitySlots availabilitySlots) {
                if (availabilitySlots != null)
                    callback.success(availabilitySlots);
            }

            @Override
            public void error(ApiError apiError) {
                if (apiError.getInternalError() != null) apiError.getInternalError().printStackTrace();

                if (callback != null) {
                    callback.failure(new FMException("Failed getAvailabilitySlots", apiError.getInternalError(), apiError.getErrorCode()));
                }
            }
        });
    }

    /**
     * Reduces a server error to two codes. Any code string containing WISH_TIME_INVALID, including
     * variants such as "WISH_TIME_INVALID:SLOT_DAY_PAST", becomes SHIPPING_TIME_EXPIRED. A null or
     * any other code string becomes UNHANDLED_SERVER_ERROR.
     */
    public String handleServerError(ApiError error) {
        if (error.getErrorCodeString() != null && error.getErrorCodeString().contains("WISH_TIME_INVALID")) {
            return ErrorCodes.SHIPPING_TIME_EXPIRED.getErrorCode();
        } else {
            return ErrorCodes.UNHANDLED_SERVER_ERROR.getErrorCode();
        }
    }

    /**
     * Applies a shipping method and profile map to the store's cart and returns the updated cart;
     * a null cart produces no callback.
     */
    public void applyShipping(final IMobyContext context, String storeId, String shippingMethodId, HashMap<String, Object> profile, final Callback<Cart, FMException> callback) {

        commerceCartManager.applyShipping(context, storeId, shippingMethodId, profile, new ApiCallback<Cart>() {
            @Override
            public void success(Cart cart) {
                if (cart != null)
                    callback.success(cart);
            }

            @Override
            public void error(ApiError apiError) {
                if (apiError.getInternalError() != null) apiError.getInternalError().printStackTrace();

                if (callback != null) {
                    // Unlike the other cart calls, the error code passes through
                    // handleServerError, so callers only ever see SHIPPING_TIME_EXPIRED or
                    // UNHANDLED_SERVER_ERROR here.
                    callback.failure(new FMException(apiError.getLocalizedMessage(), apiError.getInternalError(), handleServerError(apiError)));
                }
            }
        });

    }

    /**
     * Takes the same arguments as checkout and differs only in the manager method it calls. A null
     * response is dropped, and errors keep the raw server code.
     */
    public void updateCartData(final IMobyContext context, String storeId, String paymentGatewayId, HashMap<String, Object> updateCartData, final Callback<CheckoutResponse, FMException> callback) {

        commerceCartManager.updateCartData(context, storeId, paymentGatewayId, updateCartData, new ApiCallback<CheckoutResponse>() {
            @Override
            public void success(CheckoutResponse checkoutResponse) {
                if (checkoutResponse != null)
                    callback.success(checkoutResponse);
            }

            @Override
            public void error(ApiError apiError) {
                if (apiError.getInternalError() != null) apiError.getInternalError().printStackTrace();

                if (callback != null) {
                    callback.failure(new FMException(apiError.getLocalizedMessage(), apiError.getInternalError(), apiError.getErrorCode()));
                }
            }
        });

    }

    /**
     * Final order submission through the cart manager. The wrapping is the same as in
     * updateCartData: the server message, the cause and the raw error code.
     */
    public void checkout(final IMobyContext context, String storeId, String paymentGatewayId, HashMap<String, Object> updateCartData, final Callback<CheckoutResponse, FMException> callback) {

        commerceCartManager.checkout(context, storeId, paymentGatewayId, updateCartData, new ApiCallback<CheckoutResponse>() {
            @Override
            public void success(CheckoutResponse checkoutResponse) {
                if (checkoutResponse != null)
                    callback.success(checkoutResponse);
            }

            @Override
            public void error(ApiError apiError) {
                if (apiError.getInternalError() != null) apiError.getInternalError().printStackTrace();

                if (callback != null) {
                    callback.failure(new FMException(apiError.getLocalizedMessage(), apiError.getInternalError(), apiError.getErrorCode()));
                }
            }
        });

    }

    /**
     * On success it picks the current store from the search results, numbers the stores, publishes
     * them to the context under "all_restaurants", and then passes the whole response on. An empty
     * store list leaves mCurrentStore unchanged.
     */
    public void refreshMarketPlaceStores(final IMobyContext context, final HashMap<String, Object> data, final Callback<SearchStoresResponse, FMException> callback) {

        commerceContentManager.searchStores(context, data, new ApiCallback<SearchStoresResponse>() {
            @Override
            public void success(SearchStoresResponse searchStoreResponse) {
                ArrayList<Store> stores = searchStoreResponse.getStores();
                if (stores.size() > 0) {
                    // The first store becomes current by default. When mCurrentStoreId is set, the
                    // store is cleared and the list is searched by nid, with the last match
                    // winning. For example, with stores [A, B, C] and mCurrentStoreId equal to B's
                    // nid the result is B, and with an unknown id it is null.
                    mCurrentStore = stores.get(0);
                    if (mCurrentStoreId != null) {
                        mCurrentStore = null;
                        for (Store restaurant : stores) {
                            if (restaurant.getNid().equals(mCurrentStoreId)) {
                                mCurrentStore = restaurant;
                            }
                        }
                    }
                }

                // Sort numbers follow response order, so [A, B, C] gets 0, 1, 2. The map is keyed
                // by nid, so a duplicate nid keeps only the later store in the map, although both
                // still receive sort numbers.
                int sort = 0;
                Map<String, Store> restaurantMap = new HashMap<>();
                for (Store store : stores) {
                    store.setSortNum(sort++);

                    restaurantMap.put(store.getNid(), store);
                }

                // A context write failure is only logged, and the callback still receives success.
                try {
                    ContextUtils.putInContext(context.getContext(), context.getContentAccessor(), "all_restaurants", restaurantMap, true);
                } catch (ContextOperationException e) {
                    Log.e("Center", e.getLocalizedMessage(), e);
                    e.printStackTrace();
                }

                callback.success(searchStoreResponse);
            }

            // Failures carry the message and cause but no error code, and nothing is printed.
            @Override
            public void error(ApiError apiError) {
                callback.failure(new FMException(apiError.getLocalizedMessage(), apiError.getInternalError()));
            }
        });
    }

    /**
     * Same selection, numbering and publishing as refreshMarketPlaceStores, but for the plain
     * store list. Both write the same "all_restaurants" key, so whichever finishes last defines
     * its content.
     */
    public void refreshStores(final IMobyContext context, final HashMap<String, Object> data, final Callback<ArrayList<Store>, FMException> callback) {

        commerceContentManager.getStores(context, data, new ApiCallback<ArrayList<Store>>() {
            @Override
            public void success(ArrayList<Store> restaurants) {
                if (restaurants.size() > 0) {
                    mCurrentStore = restaurants.get(0);
                    if (mCurrentStoreId != null) {
                        mCurrentStore = null;
                        for (Store restaurant : restaurants) {
                            if (restaurant.getNid().equals(mCurrentStoreId)) {
                                mCurrentStore = restaurant;
                            }
                        }
                    }
                }

                int sort = 0;
                Map<String, Store> restaurantMap = new HashMap<>();
                for (Store restaurant : restaurants) {
                    restaurant.setSortNum(sort++);

                    restaurantMap.put(restaurant.getNid(), restaurant);
                }

                try {
                    ContextUtils.putInContext(context.getContext(), context.getContentAccessor(), "all_restaurants", restaurantMap, true);
                } catch (ContextOperationException e) {
                    Log.e("Center", e.getLocalizedMessage(), e);
                    e.printStackTrace();
                }

                callback.success(restaurants);
            }

            @Override
            public void error(ApiError apiError) {
                callback.failure(new FMException(apiError.getLocalizedMessage(), apiError.getInternalError()));
            }
        });
    }

    /**
     * Fetches one store and hands it over unchanged; mCurrentStore and the published map are not
     * updated.
     */
    public void getStore(IMobyContext context, String storeId, final HashMap<String, Object> data, final Callback<Store, FMException> callback) {
        commerceContentManager.getStore(context, storeId, data, new ApiCallback<Store>() {
            @Override
            public void success(Store store) {
                callback.success(store);
            }

            @Override
            public void error(ApiError apiError) {
                callback.failure(new FMException(apiError.getLocalizedMessage(), apiError.getInternalError()));
            }
        });

    }

    /**
     * Shortcut for the first page: page 0, 25 orders, "DESC" sort and no filter.
     */
    public void newGetOrders(IMobyContext context, final Callback<GetOrdersResponse, FMException> callback) {
        newGetOrders(context, 0, 25, "DESC", null, callback);
    }

    /**
     * Paging and filter values are forwarded unchanged. A null callback is tolerated on both
     * paths, and failures carry no error code.
     */
    public void newGetOrders(IMobyContext context, int page, int limit, String sort, String filter, final Callback<GetOrdersResponse, FMException> callback) {

        commerceCartManager.newGetOrders(context, page, limit, sort, filter, new ApiCallback<GetOrdersResponse>() {
            @Override
            public void success(GetOrdersResponse getOrdersResponse) {

                if (callback != null) callback.success(getOrdersResponse);
            }

            @Override
            public void error(ApiError apiError) {
                if (apiError.getInternalError() != null) apiError.getInternalError().printStackTrace();

                if (callback != null)
                    callback.failure(new FMException(apiError.getLocalizedMessage(), apiError.getInternalError()));
            }
        });

    }

    /**
     * Fetches the cart for the current store id and shipping type key, identified by this device's
     * UUID. If either the id or the key is missing or empty, no request is made. The result goes
     * to the callback only; mCurrentCart is not updated here.
     */
    public void getCart2(IMobyContext context, final Callback<Cart, FMException> callback){
        if(mCurrentStoreId != null && !mCurrentStoreId.isEmpty() && mShippingType != null && !mShippingType.getKey().isEmpty()) {
            String key = mShippingType.getKey();
            commerceCartManager.getCart2(context, mCurrentStoreId, key, ApplicationUtils.getDeviceUuid(context), new ApiCallback<Cart>() {
                @Override
                public void success(Cart cart) {
                    if (callback != null)
                        callback.success(cart);
                }

                @Override
                public void error(ApiError apiError) {
                    if (apiError.getInternalError() != null) apiError.getInternalError().printStackTrace();

                    if (callback != null) {
                        callback.failure(new FMException(apiError.getLocalizedMessage(), apiError.getInternalError()));
                    }
                }
            });
        }
        else if(callback != null){
            // STORE_ID_EMPTY is reported both when the store id is missing and when the shipping
            // type is missing.
            callback.failure(new FMException(ErrorCodes.STORE_ID_EMPTY, "Store Id is null"));
        }
    }






    /**
     * Fetches one order's detail and passes it on; a null callback is tolerated and failures carry
     * no error code.
     */
    public void newGetOrderDetail(IMobyContext context, String orderId, Callback<OrderDetail, FMException> callback){

        commerceCartManager.newGetOrderDetail(context, orderId, new ApiCallback<OrderDetail>() {
            @Override
            public void success(OrderDetail getOrdersResponse) {

                if (callback != null) callback.success(getOrdersResponse);
            }

            @Override
            public void error(ApiError apiError) {
                if (apiError.getInternalError() != null) apiError.getInternalError().printStackTrace();

                if (callback != null) callback.failure(new FMException(apiError.getLocalizedMessage(), apiError.getInternalError()));
            }
        });
    }

    /**
     * May be null before any store is loaded, or after a refresh that found no match.
     */
    public Store getCurrentStore() {
        return mCurrentStore;
    }

    /**
     * The store must be non-null, because it is dereferenced to save it under
     * SHARED_PREFERENCES_STORE for the next loadCurrentSettings.
     */
    public void setCurrentStore(Context context, Store store) {
        mCurrentStore = store;
        mCurrentStore.saveInSharedPreferences(context, SHARED_PREFERENCES_STORE);
    }


    /* ##### PROFILE PART ##################### */

    public void getProfile(IMobyContext context, String nid, final HashMap<String,Object> data, final Callback<Profile, FMException> callback){
        // The profile calls down to linkProfileToOrder all forward to the content manager
        // unchanged. They call the callback without a null check and wrap errors with only the
        // message and cause.
        commerceContentManager.getProfile(context, nid, data, new ApiCallback<Profile>() {
            @Override
            public void success(Profile data) {
                callback.success(data);
            }

            @Override
            public void error(ApiError apiError) {
                callback.failure(new FMException(apiError.getLocalizedMessage(), apiError.getInternalError()));
            }
        });
    }

    public void getProfiles(IMobyContext context, final HashMap<String,Object> data, final Callback<ArrayList<Profile>, FMException> callback){
        commerceContentManager.getProfiles(context, data, new ApiCallback<ArrayList<Profile>>() {
            @Override
            public void success(ArrayList<Profile> profiles) {
                callback.success(profiles);
            }

            @Override
            public void error(ApiError apiError) {
                callback.failure(new FMException(apiError.getLocalizedMessage(), apiError.getInternalError()));
            }
        });
    }

    /**
     * The Boolean from the content manager is passed through as given, null included.
     */
    public void deleteProfile(IMobyContext context, String nid, final HashMap<String,Object> data, final Callback<Boolean, FMException> callback){
        commerceContentManager.deleteProfile(context, nid, data, new ApiCallback<Boolean>() {
            @Override
            public void success(Boolean aBoolean) {
                callback.success(aBoolean);
            }

            @Override
            public void error(ApiError apiError) {
                callback.failure(new FMException(apiError.getLocalizedMessage(), apiError.getInternalError()));
            }
        });
    }

    public void updateProfile(IMobyContext context, String nid, final HashMap<String,Object> data, final Callback<Profile, FMException> callback){
        commerceContentManager.updateProfile(context, nid, data, new ApiCallback<Profile>() {
            @Override
            public void success(Profile profile) {
                callback.success(profile);
            }

            @Override
            public void error(ApiError apiError) {
                callback.failure(new FMException(apiError.getLocalizedMessage(), apiError.getInternalError()));
            }
        });
    }

    public void createProfile(IMobyContext context, final HashMap<String,Object> data, final Callback<Profile, FMException> callback){
        commerceContentManager.createProfile(context, data, new ApiCallback<Profile>() {
            @Override
            public void success(Profile profile) {
                callback.success(profile);
            }

            @Override
            public void error(ApiError apiError) {
                callback.failure(new FMException(apiError.getLocalizedMessage(), apiError.getInternalError()));
            }
        });
    }

    /**
     * Marks the profile identified by nid as the default. The manager's Boolean is forwarded
     * without interpretation.
     */
    public void setDefaultProfile(IMobyContext context, String nid,  HashMap<String,Object> data, final Callback<Boolean, FMException> callback){
        commerceContentManager.setDefaultProfile(context, nid, data, new ApiCallback<Boolean>() {
            @Override
            public void success(Boolean aBoolean) {
                callback.success(aBoolean);
            }

            @Override
            public void error(ApiError apiError) {
                callback.failure(new FMException(apiError.getLocalizedMessage(), apiError.getInternalError()));
            }
        });
    }

    /**
     * Associates a profile with an existing order through its nid and orderId; the result is
     * forwarded as given.
     */
    public void linkProfileToOrder(IMobyContext context, String nid, String orderId, HashMap<String,Object> data, final Callback<Boolean, FMException> callback){
        commerceContentManager.linkProfileToOrder(context, nid, orderId, data, new ApiCallback<Boolean>() {
            @Override
            public void success(Boolean aBoolean) {
                callback.success(aBoolean);
            }

            @Override
            public void error(ApiError apiError) {
                callback.failure(new FMException(apiError.getLocalizedMessage(), apiError.getInternalError()));
            }
        });
    }



    /* ##### PROFILE PART ##################### */


    public void loadProductDisplay(IMobyActivity activity, ProductDisplay product, Product map, Date wishDate, Number quantity) throws FMException {
        // Each call replaces the inherited cart item factory with a new one for this product and
        // wish date.
        mCartItemFactory = new CommerceCartItemFactory(activity, product, wishDate);

        // A null quantity means 1. Otherwise the Number is truncated by intValue, so 2.7 becomes
        // 2.
        int qty = 1;
        if (quantity != null)
            qty = quantity.intValue();

        ((CommerceCartItemFactory) mCartItemFactory).run(product, map, wishDate, qty);

    }

    /**
     * Requests a sponsorship for the given muri and nid; the result and errors are forwarded
     * without extra handling.
     */
    public void getSponsorshipLink(IMobyContext context, String muri, String nid, HashMap<String, Object> data, final Callback<Sponsorship, FMException> callback) {
        commerceContentManager.getSponsorshipLink(context, muri, nid, data, new ApiCallback<Sponsorship>() {
            @Override
            public void success(Sponsorship sponsorship) {
                callback.success(sponsorship);
            }

            @Override
            public void error(ApiError apiError) {
                callback.failure(new FMException(apiError.getLocalizedMessage(), apiError.getInternalError()));
            }
        });
    }

    /**
     * Looks up the discount for a coupon code; errors carry no server code.
     */
    public void getDiscountFromCoupon(IMobyContext context, String code, HashMap<String, Object> data, final Callback<Discount, FMException> callback) {
        commerceContentManager.getDiscountFromCoupon(context, code, data, new ApiCallback<Discount>() {
            @Override
            public void success(Discount discount) {
                callback.success(discount);
            }

            @Override
            public void error(ApiError apiError) {
                callback.failure(new FMException(apiError.getLocalizedMessage(), apiError.getInternalError()));
            }
        });
    }

    /**
     * Empties the store's cart for this device. On success, handleGetCart updates local cart state
     * before the callback runs, so listeners see the cleared cart.
     */
    public void clearCart(final IMobyContext context, String storeId, final Callback<Cart, FMException> callback) {
        commerceCartManager.clearCart(context, storeId, ApplicationUtils.getDeviceUuid(context), new ApiCallback<Cart>() {
            @Override
            public void success(Cart cart) {
                handleGetCart(cart, context);
                callback.success(cart);
            }

            @Override
            public void error(ApiError apiError) {
                // On failure the local cart falls back to the copy saved on the device. The error
                // then reports a fixed message with no server code.
                mCurrentCart = Cart.getSavedCart(context.getContext());
                if (callback != null) {
                    callback.failure(new FMException("Failed To refresh Cart", apiError.getInternalError()));
                }
            }
        });
    }


    /* ##### TABLEBOOKING PART ##################### */

    public void bookTable(IMobyContext context, String muri, HashMap<String, Object> data, final Callback<Boolean, FMException> callback) {
        // Sends a table booking for the given muri and forwards the Boolean result.
        commerceContentManager.bookTable(context, muri, data, new ApiCallback<Boolean>() {
            @Override
            public void success(Boolean result) {
                callback.success(result);
            }

            @Override
            public void error(ApiError apiError) {
                callback.failure(new FMException(apiError.getLocalizedMessage(), apiError.getInternalError()));
            }
        });
    }

    /* ##### TABLEBOOKING PART ##################### */

    public void reportIncident(IMobyContext context, HashMap<String, Object> data, final Callback<Boolean, FMException> callback) {
        // Submits an incident report built from the data map and forwards the Boolean result.
        commerceContentManager.reportIncident(context, data, new ApiCallback<Boolean>() {
            @Override
            public void success(Boolean result) {
                callback.success(result);
            }

            @Override
            public void error(ApiError apiError) {
                callback.failure(new FMException(apiError.getLocalizedMessage(), apiError.getInternalError()));
            }
        });
    }

    /* ##### MARKETPLACE PART ##################### */

    public void getMarketPlaceHome(IMobyContext context, HashMap<String, Object> data, final Callback<GetMarketPlaceHomeResponse, FMException> callback) {
        // Marketplace home data is forwarded unchanged; unlike refreshMarketPlaceStores, no store
        // state or context is touched.
        commerceContentManager.getMarketPlaceHome(context, data, new ApiCallback<GetMarketPlaceHomeResponse>() {
            @Override
            public void success(GetMarketPlaceHomeResponse result) {
                callback.success(result);
            }

            @Override
            public void error(ApiError apiError) {
                callback.failure(new FMException(apiError.getLocalizedMessage(), apiError.getInternalError()));
            }

        });
    }

    public void searchCategories(IMobyContext context, HashMap<String, Object> data, final Callback<CategoryResponse, FMException> callback) {
        // Category search results are forwarded unchanged, and errors carry only the message and
        // cause.
        commerceContentManager.searchCategories(context, data, new ApiCallback<CategoryResponse>() {
            @Override
            public void success(CategoryResponse result) {
                callback.success(result);
            }

            @Override
            public void error(ApiError apiError) {
                callback.failure(new FMException(apiError.getLocalizedMessage(), apiError.getInternalError()));
            }
        });
    }

    public void autocompleteSearch(IMobyContext context, HashMap<String, Object> data, final Callback<AutocompleteSearchResponse, FMException> callback) {
        // Autocomplete results are forwarded unchanged, and errors carry only the message and
        // cause.
        commerceContentManager.autocompleteSearch(context, data, new ApiCallback<AutocompleteSearchResponse>() {
            @Override
            public void success(AutocompleteSearchResponse result) {
                callback.success(result);
            }

            @Override
            public void error(ApiError apiError) {
                callback.failure(new FMException(apiError.getLocalizedMessage(), apiError.getInternalError()));
            }
        });
    }

}
