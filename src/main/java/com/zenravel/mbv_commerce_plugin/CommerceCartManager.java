/*
 * Wraps the commerce back end's payment, shipping, slot, cart, checkout and order calls behind a
 * session step. Each public method first asks the Drupal manager for a session and checks what it
 * returned. It then puts the session cookie on a request, hands the request to the remote data
 * source, and passes the result or error on to the caller's callback. Most methods call getSession
 * and need only a cookie, while applyShipping, updateCartData and checkout call getSessionToken
 * and also need a CSRF token. All calls are asynchronous, and the constructor builds the data
 * source and session manager that every call then shares.
 */
package com.zenravel.mbv_commerce_plugin;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.object.auth.DrupalConfigVo;
import com.zenravel.mbv_commerce_plugin.entity.AvailabilitySlots;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.mbv_commerce_plugin.entity.CartResponse;
import com.zenravel.mbv_commerce_plugin.entity.OrderDetail;
import com.zenravel.mbv_commerce_plugin.entity.PaymentMethod;
import com.zenravel.mbv_commerce_plugin.entity.ShippingMethod;
import com.zenravel.mbv_commerce_plugin.request.ApplyShippingServiceRequest;
import com.zenravel.mbv_commerce_plugin.request.CheckoutRequest;
import com.zenravel.mbv_commerce_plugin.request.GetAvailabilitySlotsRequest;
import com.zenravel.mbv_commerce_plugin.request.GetAvailablePaymentMethodsRequest;
import com.zenravel.mbv_commerce_plugin.request.GetOrdersResponse;
import com.zenravel.mbv_commerce_plugin.request.GetShippingMethodsRequest;
import com.zenravel.mbv_commerce_plugin.request.GetStoreAvailabilitySlotsRequest;
import com.zenravel.mbv_commerce_plugin.request.UpdateCartDataRequest;
import com.zenravel.mk_commons_plugin.api.ApiError;
import com.zenravel.mk_commons_plugin.api.protocols.ApiCallback;
import com.zenravel.old_foodmarket.foodmarket.model.CheckoutResponse;
import com.zenravel.old_foodmarket.foodmarket.service.cart.CartManager;
import com.zenravel.old_foodmarket.foodmarket.service.cart.DrupalManager;
import com.zenravel.old_foodmarket.foodmarket.service.cart.callback.MarketDrupalCallback;
import com.zenravel.old_foodmarket.foodmarket.service.cart.callback.MarketDrupalSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Subclass of CartManager that adds the commerce endpoints and reads sessions only through the
 * drupalManager field it inherits.
 */
class CommerceCartManager extends CartManager {

    /**
     * Log tag made from the fully qualified class name and used by every error log in this class.
     */
    private static final String TAG = CommerceCartManager.class.getName();

    /**
     * Package-private data source that makes the actual calls; the constructor builds it from the
     * same config and headers as the session manager.
     */
    CommerceRemoteDataSource commerceRemoteDataSource;

    /**
     * super gets the same config and headers first, so the parent is set up before this class
     * builds its own data source and session manager.
     */
    public CommerceCartManager(DrupalConfigVo drupalConfig, Map<String, String> appHeaders) {
        super(drupalConfig, appHeaders);
        commerceRemoteDataSource = new CommerceRemoteDataSource(drupalConfig, appHeaders);
        // Replaces the inherited drupalManager with one built from the same Drupal config and app
        // headers, so session lookups use the same settings as the commerce requests.
        this.drupalManager = new DrupalManager(drupalConfig, appHeaders);
    }

    // Get available payment methods
    public void getAvailablePaymentMethods(IMobyContext mobyContext,
                                           String orderId,
                                           ApiCallback<ArrayList<PaymentMethod>> onCallback) {

        // getSession supplies only a cookie, and this path checks no token, unlike applyShipping,
        // updateCartData and checkout below.
        this.drupalManager.getSession(mobyContext, new MarketDrupalCallback() {
            @Override
            public void success(MarketDrupalSession drupalSession) {
                String cookie = drupalSession.getCookie();
                // A missing or empty cookie counts as a failed session: the caller gets an error
                // and no request is built or sent.
                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    onCallback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                } else {

                    GetAvailablePaymentMethodsRequest getAvailablePaymentMethodsRequest = new GetAvailablePaymentMethodsRequest(mobyContext, orderId);
                    // The Cookie header goes into the request's own header map, and the map is
                    // then set back, which keeps the change whether the getter returns the live
                    // map or a copy; HashMap.put replaces any Cookie value already there.
                    HashMap<String, String> headers = getAvailablePaymentMethodsRequest.getmHeaders();
                    headers.put("Cookie", cookie);
                    getAvailablePaymentMethodsRequest.setmHeaders(headers);

                    // orderId travels both inside the request and as a separate argument. Results
                    // and errors are passed on unchanged, so an empty list reaches the caller as a
                    // success.
                    commerceRemoteDataSource.getAvailablePaymentMethods(orderId, getAvailablePaymentMethodsRequest, new ApiCallback<ArrayList<PaymentMethod>>() {
                        @Override
                        public void success(ArrayList<PaymentMethod> results) {
                            onCallback.success(results);
                        }

                        @Override
                        public void error(ApiError error) {
                            onCallback.error(error);
                        }
                    });
                }
            }

            @Override
            public void error(ApiError error) {
                // Session failures are logged only when the ApiError carries an internal
                // throwable, and are then passed on as they are; errors from the data source in
                // this method are passed on without logging.
                if (error.getInternalError() != null)
                    Log.e(TAG, "error: " + error.getInternalError().getMessage());
                onCallback.error(error);
            }
        });
    }

    //Get shipping methods
    public void getShippingMethods(IMobyContext mobyContext,
                                   String orderId,
                                   ApiCallback<ArrayList<ShippingMethod>> onCallback) {
        // Same session, cookie check and header steps as getAvailablePaymentMethods, here with a
        // shipping-methods request for orderId.
        this.drupalManager.getSession(mobyContext, new MarketDrupalCallback() {
            @Override
            public void success(MarketDrupalSession drupalSession) {
                String cookie = drupalSession.getCookie();
                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    onCallback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                } else {

                    GetShippingMethodsRequest getShippingMethodsRequest = new GetShippingMethodsRequest(mobyContext, orderId);
                    HashMap<String, String> headers = getShippingMethodsRequest.getmHeaders();
                    headers.put("Cookie", cookie);
                    getShippingMethodsRequest.setmHeaders(headers);

                    commerceRemoteDataSource.getShippingMethods(orderId, getShippingMethodsRequest, new ApiCallback<ArrayList<ShippingMethod>>() {
                        @Override
                        public void success(ArrayList<ShippingMethod> result) {
                            onCallback.success(result);
                        }

                        @Override
                        public void error(ApiError error) {
                            onCallback.error(error);
                        }
                    });
                }
            }

            @Override
            public void error(ApiError error) {
                if (error.getInternalError() != null)
                    Log.e(TAG, "error: " + error.getInternalError().getMessage());
                onCallback.error(error);
            }
        });
    }

    //Get store availability slots
    public void getStoreAvailabilitySlots(IMobyContext mobyContext,
                                          String storeId,
                                          String shippingType,
                                          ApiCallback<AvailabilitySlots> onCallback) {
        // Asks for slots by store and shipping type rather than by order, so no orderId is
        // involved.
        this.drupalManager.getSession(mobyContext, new MarketDrupalCallback() {
            @Override
            public void success(MarketDrupalSession drupalSession) {
                String cookie = drupalSession.getCookie();
                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    onCallback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                } else {

                    GetStoreAvailabilitySlotsRequest slotsRequest = new GetStoreAvailabilitySlotsRequest(mobyContext, storeId, shippingType);

                    HashMap<String, String> headers = slotsRequest.getmHeaders();
                    headers.put("Cookie", cookie);
                    slotsRequest.setmHeaders(headers);

                    // The store request goes through getNextAvailabilitySlots on the data source,
                    // while the order-based variant below uses getAvailabilitySlots; both return
                    // an AvailabilitySlots object to the caller.
                    commerceRemoteDataSource.getNextAvailabilitySlots(slotsRequest, new ApiCallback<AvailabilitySlots>() {
                        @Override
                        public void success(AvailabilitySlots slots) {
                            onCallback.success(slots);

                        }

                        @Override
                        public void error(ApiError error) {
                            onCallback.error(error);
                        }
                    });
                }
            }

            @Override
            public void error(ApiError error) {
                if (error.getInternalError() != null)
                    Log.e(TAG, "error: " + error.getInternalError().getMessage());
                onCallback.error(error);
            }
        });
    }

    //Get free availability slots
    public void getAvailabilitySlots(IMobyContext mobyContext,
                                     String orderId,
                                     String dateString,
                                     ApiCallback<AvailabilitySlots> onCallback) {
        this.drupalManager.getSession(mobyContext, new MarketDrupalCallback() {
            @Override
            public void success(MarketDrupalSession drupalSession) {
                String cookie = drupalSession.getCookie();
                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    onCallback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                } else {

                    // Slots are fetched for an existing order, and the optional day filter is
                    // added as a URL parameter after the cookie header is set.
                    GetAvailabilitySlotsRequest slotsRequest = new GetAvailabilitySlotsRequest(mobyContext, orderId);
                    HashMap<String, String> headers = slotsRequest.getmHeaders();
                    headers.put("Cookie", cookie);
                    slotsRequest.setmHeaders(headers);

                    //Ajout paramètre day si non null
                    if (dateString != null)
                        slotsRequest.addUrlParams("day", dateString);

                    // When dateString is null, no day parameter is added. An empty string is not
                    // filtered out and still reaches addUrlParams.
                    commerceRemoteDataSource.getAvailabilitySlots(orderId, slotsRequest, new ApiCallback<AvailabilitySlots>() {
                        @Override
                        public void success(AvailabilitySlots slots) {
                            onCallback.success(slots);
                        }

                        @Override
                        public void error(ApiError error) {
                            onCallback.error(error);
                        }
                    });
                }
            }

            @Override
            public void error(ApiError error) {
                if (error.getInternalError() != null)
                    Log.e(TAG, "error: " + error.getInternalError().getMessage());
                onCallback.error(error);
            }
        });
    }

    //applyShipping
    public void applyShipping(IMobyContext mobyContext,
                              String orderId,
                              String uuid,
                              HashMap<String, Object> params,
                              ApiCallback<Cart> onCallback) {
        // getSessionToken is used instead of getSession because this request also needs an
        // X-CSRF-Token header; updateCartData and checkout take the same path.
        this.drupalManager.getSessionToken(mobyContext, new MarketDrupalCallback() {
            @Override
            public void success(MarketDrupalSession drupalSession) {
                String cookie = drupalSession.getCookie();
                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    onCallback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                } else {
                    String token = drupalSession.getToken();
                    // The cookie is checked before the token, so when both are missing the caller
                    // sees only the cookie error.
                    if (token == null || token.isEmpty()) {
                        Log.e(TAG, "success: token == null || token.isEmpty() ...");
                        onCallback.error(new ApiError(new Throwable("token == null || token.isEmpty()")));
                    } else {
                        String deviceUuid = CommerceCenter.getInstance().getDeviceUuid(mobyContext);

                        // A uuid supplied by the caller wins, and a null or empty one falls back
                        // to the device uuid from CommerceCenter. For example, uuid "" gives the
                        // device uuid, while uuid "abc" is used as it is. The device uuid is
                        // looked up even when it goes unused.
                        String requestUuid = (uuid == null || uuid.isEmpty()) ? deviceUuid : uuid;


                        ApplyShippingServiceRequest applyShippingServiceRequest = new ApplyShippingServiceRequest(mobyContext, orderId, requestUuid);

                        // Both session values go into the header map: Cookie carries the session
                        // and X-CSRF-Token carries the token from getSessionToken. If either one
                        // was missing, the call already ended above.
                        HashMap<String, String> headers = applyShippingServiceRequest.getmHeaders();
                        headers.put("Cookie", cookie);
                        headers.put("X-CSRF-Token", token);
                        applyShippingServiceRequest.setmHeaders(headers);

                        // putAll merges the caller's params over the request's default params, so
                        // for a key present in both, the caller's value replaces the default.
                        // params must not be null, because HashMap.putAll throws
                        // NullPointerException on null and no request is then made.
                        HashMap<String, Object> args = applyShippingServiceRequest.getmParams();
                        args.putAll(params);
                        applyShippingServiceRequest.setmParams(args);

                        // The Cart returned by the data source is handed to the caller unchanged,
                        // and errors are passed on without logging.
                        commerceRemoteDataSource.applyShipping(applyShippingServiceRequest, new ApiCallback<Cart>() {
                            @Override
                            public void success(Cart result) {
                                onCallback.success(result);
                            }

                            @Override
                            public void error(ApiError error) {
                                onCallback.error(error);
                            }
                        });
                    }
                }
            }

            @Override
            public void error(ApiError error) {
                if (error.getInternalError() != null)
                    Log.e(TAG, "error: " + error.getInternalError().getMessage());
                onCallback.error(error);
            }
        });

    }

    //Update Cart Data request
    public void updateCartData(IMobyContext mobyContext,
                               String orderId,
                               String uuid,
                               HashMap<String, Object> params,
                               ApiCallback<CheckoutResponse> onCallback) {

        //Récuperation, ou renouvellement du cookie
        this.drupalManager.getSessionToken(mobyContext, new MarketDrupalCallback() {
            @Override
            public void success(MarketDrupalSession drupalSession) {
                String cookie = drupalSession.getCookie();
                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    onCallback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                } else {
                    // The token check comes after the cookie check, as in applyShipping, so each
                    // failure yields one error message naming the missing value.
                    String token = drupalSession.getToken();
                    if (token == null || token.isEmpty()) {
                        Log.e(TAG, "success: token == null || token.isEmpty() ...");
                        onCallback.error(new ApiError(new Throwable("token == null || token.isEmpty()")));
                    } else {
                        String deviceUuid = CommerceCenter.getInstance().getDeviceUuid(mobyContext);

                        String requestUuid = (uuid == null || uuid.isEmpty()) ? deviceUuid : uuid;


                        // Same cookie, token, uuid fallback and param-merging rules as
                        // applyShipping; only the request class and the CheckoutResponse result
                        // type differ.
                        UpdateCartDataRequest updateCartDataRequest = new UpdateCartDataRequest(mobyContext, orderId, requestUuid);

                        HashMap<String, String> headers = updateCartDataRequest.getmHeaders();
                        headers.put("Cookie", cookie);
                        headers.put("X-CSRF-Token", token);
                        updateCartDataRequest.setmHeaders(headers);
                        // The caller's params overwrite the defaults key by key, as in
                        // applyShipping, and a null params map throws NullPointerException before
                        // any request is sent.
                        HashMap<String, Object> args = updateCartDataRequest.getmParams();
                        args.putAll(params);
                        updateCartDataRequest.setmParams(args);


                        //Requete
                        commerceRemoteDataSource.updateCartData(updateCartDataRequest, new ApiCallback<CheckoutResponse>() {
                            @Override
                            public void success(CheckoutResponse result) {
                                onCallback.success(result);
                            }

                            @Override
                            public void error(ApiError error) {
                                onCallback.error(error);
                            }
                        });
                    }
                }
            }

            @Override
            public void error(ApiError error) {
                if (error.getInternalError() != null)
                    Log.e(TAG, "error: " + error.getInternalError().getMessage());
                onCallback.error(error);
            }
        });
    }

    //Checkout request
    public void checkout(IMobyContext mobyContext,
                         String orderId,
                         String uuid,
                         HashMap<String, Object> params,
                         ApiCallback<CheckoutResponse> onCallback) {

        //Récuperation, ou renouvellement du cookie
        this.drupalManager.getSessionToken(mobyContext, new MarketDrupalCallback() {
            @Override
            public void success(MarketDrupalSession drupalSession) {
                String cookie = drupalSession.getCookie();
                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    onCallback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                } else {
                    String token = drupalSession.getToken();
                    if (token == null || token.isEmpty()) {
                        Log.e(TAG, "success: token == null || token.isEmpty() ...");
                        onCallback.error(new ApiError(new Throwable("token == null || token.isEmpty()")));
                    } else {
                        String deviceUuid = CommerceCenter.getInstance().getDeviceUuid(mobyContext);

                        String requestUuid = (uuid == null || uuid.isEmpty()) ? deviceUuid : uuid;


                        // Checkout has the same flow and result type as updateCartData; the two
                        // differ only in the request class passed to the data source.
                        CheckoutRequest checkoutRequest = new CheckoutRequest(mobyContext, orderId, requestUuid);

                        HashMap<String, String> headers = checkoutRequest.getmHeaders();
                        headers.put("Cookie", cookie);
                        headers.put("X-CSRF-Token", token);
                        checkoutRequest.setmHeaders(headers);
                        HashMap<String, Object> args = checkoutRequest.getmParams();
                        args.putAll(params);
                        checkoutRequest.setmParams(args);


                        //Requete
                        commerceRemoteDataSource.checkout(checkoutRequest, new ApiCallback<CheckoutResponse>() {
                            @Override
                            public void success(CheckoutResponse result) {
                                onCallback.success(result);
                            }

                            @Override
                            public void error(ApiError error) {
                                onCallback.error(error);
                            }
                        });
                    }
                }
            }

            @Override
            public void error(ApiError error) {
                if (error.getInternalError() != null)
                    Log.e(TAG, "error: " + error.getInternalError().getMessage());
                onCallback.error(error);
            }
        });
    }

    //NewGetOrders request
    public void newGetOrders(IMobyContext mobyContext,
                             int start,
                             int max,
                             String orderDirection,
                             String status,
                             ApiCallback<GetOrdersResponse> onCallback) {

        // Listing orders needs only the session cookie. No range checks happen here, so start,
        // max, orderDirection and status reach the data source exactly as given.
        this.drupalManager.getSession(mobyContext, new MarketDrupalCallback() {
            @Override
            public void success(MarketDrupalSession drupalSession) {
                String cookie = drupalSession.getCookie();
                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    onCallback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                } else {

                    // Unlike the methods above, the cookie goes to the data source as an argument
                    // instead of being set as a header on a request object here.
                    commerceRemoteDataSource.newGetOrders(cookie,
                            start,
                            max,
                            orderDirection,
                            status,
                            new ApiCallback<GetOrdersResponse>() {
                                @Override
                                public void success(GetOrdersResponse result) {
                                    onCallback.success(result);
                                }

                                @Override
                                public void error(ApiError error) {
                                    // Data-source errors are logged here as well as on the session
                                    // path, while the cart and checkout methods pass data-source
                                    // errors on without logging.
                                    if (error.getInternalError() != null)
                                        Log.e(TAG, "error: " + error.getInternalError().getMessage());
                                    onCallback.error(error);
                                }
                            }
                    );
                }

            }

            @Override
            public void error(ApiError error) {
                if (error.getInternalError() != null)
                    Log.e(TAG, "error: " + error.getInternalError().getMessage());
                onCallback.error(error);
            }
        });
    }

    //Get Order detail request
    public void newGetOrderDetail(IMobyContext mobyContext,
                                  String orderId,
                                  ApiCallback getOrderCallback) {

        // Same flow as newGetOrders, for a single order. The callback is a raw ApiCallback, so the
        // caller receives the OrderDetail as an untyped value and has to cast it.
        this.drupalManager.getSession(mobyContext, new MarketDrupalCallback() {
            @Override
            public void success(MarketDrupalSession drupalSession) {
                String cookie = drupalSession.getCookie();
                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    getOrderCallback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                } else {

                    commerceRemoteDataSource.newGetOrderDetail(cookie,
                            orderId,
                            new ApiCallback<OrderDetail>() {
                                @Override
                                public void success(OrderDetail result) {
                                    // The raw callback accepts the OrderDetail without a type
                                    // check, so a caller expecting another type fails only at its
                                    // own cast.
                                    getOrderCallback.success(result);
                                }

                                @Override
                                public void error(ApiError error) {
                                    if (error.getInternalError() != null)
                                        Log.e(TAG, "error: " + error.getInternalError().getMessage());
                                    getOrderCallback.error(error);
                                }
                            }
                    );
                }
            }

            @Override
            public void error(ApiError error) {
                if (error.getInternalError() != null)
                    Log.e(TAG, "error: " + error.getInternalError().getMessage());
                getOrderCallback.error(error);
            }
        });
    }


    //Get cart
    public void getCart2(IMobyContext mobyContext, String storeId, String shippingType, String deviceUid, ApiCallback<Cart> onCallback) {
        // getCart2 makes no cookie or token check: whatever getCookie returns, including null or
        // empty, is passed straight to requestCart2.
        this.drupalManager.getSession(mobyContext ,new MarketDrupalCallback() {
            @Override
            public void success(MarketDrupalSession drupalSession) {

                // storeId, shippingType and deviceUid are passed on as given, and no fallback to
                // the CommerceCenter device uuid happens here.
                commerceRemoteDataSource.requestCart2(drupalSession.getCookie(), storeId, shippingType, deviceUid, new ApiCallback<CartResponse>() {
                    @Override
                    public void success(CartResponse cartResponse) {
                        // A null response becomes an error. A non-null response is unwrapped with
                        // getCart and passed on as a success even if that cart is null.
                        if(cartResponse != null)
                            onCallback.success(cartResponse.getCart());
                        else
                            onCallback.error(new ApiError(new Throwable("Panier is null")));
                    }

                    @Override
                    public void error(ApiError error) {
                        onCallback.error(error);
                    }
                });
            }

            @Override
            public void error(ApiError error) {
                // Session errors in getCart2 are passed on without the logging the other methods
                // do.
                onCallback.error(error);
            }
        });
    }
}
