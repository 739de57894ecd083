/*
 * Gives the app one entry point for cart, payment, order and discount requests against a
 * Drupal-backed market service. Each public method first asks the DrupalManager for a session and
 * then passes its cookie to the RemoteDataSource. Cart changes, payment and coupon calls use
 * getSessionToken and also send the session token, while the order and discount lookups and
 * getCart use getSession and send only the cookie. The outcome reaches the caller's ApiCallback
 * through nested asynchronous callbacks, so no method returns a value directly. Both collaborators
 * are built in the constructor from the same config and custom session values.
 */
package com.zenravel.old_foodmarket.foodmarket.service.cart;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.object.auth.DrupalConfigVo;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.mbv_commerce_plugin.entity.Discount;
import com.zenravel.mbv_commerce_plugin.entity.SimpleCartItem;
import com.zenravel.mk_commons_plugin.api.ApiError;
import com.zenravel.mk_commons_plugin.api.protocols.ApiCallback;
import com.zenravel.old_foodmarket.foodmarket.model.CheckoutResponse;
import com.zenravel.old_foodmarket.foodmarket.model.OldOrder;
import com.zenravel.old_foodmarket.foodmarket.model.OldOrderDetail;
import com.zenravel.old_foodmarket.foodmarket.service.cart.api.RemoteDataSource;
import com.zenravel.old_foodmarket.foodmarket.service.cart.callback.MarketDrupalCallback;
import com.zenravel.old_foodmarket.foodmarket.service.cart.callback.MarketDrupalSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds no cart, order or session data of its own; whatever Cart, order or discount a callback
 * delivers is the caller's to keep.
 */
public class CartManager {
    /**
     * getName yields the fully qualified class name, so log lines carry the package path rather
     * than only the simple class name.
     */
    private static final String TAG = CartManager.class.getName();
    /**
     * Source of the session that every request needs, holding the cookie and, on the token path, a
     * token as well; it is protected, so subclasses can reach it.
     */
    protected DrupalManager drupalManager;
    /**
     * Performs the network calls. Every method here reaches it only from inside a session success
     * callback, so no request is sent before a session exists.
     */
    private RemoteDataSource remoteDataSource;

    /**
     * Both collaborators receive the same config object and the same custom session values, so the
     * session source and the request sender are set up alike. Build one CartManager per
     * configuration rather than mixing configs.
     */
    public CartManager(DrupalConfigVo drupalConfigVo, Map<String, String> sessionCustomValues) {
        this.remoteDataSource = new RemoteDataSource(drupalConfigVo, sessionCustomValues);
        this.drupalManager = new DrupalManager(drupalConfigVo, sessionCustomValues);
    }

    // region cart

    public void getCart(final IMobyContext context, final String storeId, final String storeItemId, String apiToken, final ApiCallback<Cart> callback) {

        // Takes the cookie-only session path. The cookie is sent without the null/empty check that
        // the order and discount lookups make, and apiToken goes to the request as the caller
        // passed it, not taken from the session.
        drupalManager.getSession(context, new MarketDrupalCallback() {
            @Override
            public void success(MarketDrupalSession session) {

                remoteDataSource.requestCart(session.getCookie(), storeId, storeItemId, apiToken, new ApiCallback<Cart>() {
                    @Override
                    public void success(Cart panier) {
                        // A successful response with no body still counts as a failure here: a
                        // null cart is turned into an ApiError, so the caller's success handler
                        // only ever sees a non-null Cart.
                        if (panier != null) {
                            callback.success(panier);
                        } else {
                            callback.error(new ApiError(new Throwable("Panier is null")));
                        }
                    }

                    @Override
                    public void error(ApiError e) {
                        // Request errors are forwarded unchanged, without the logging that the
                        // later methods add.
                        callback.error(e);
                    }
                });

            }

            @Override
            public void error(ApiError e) {
                // Session failures go to the same callback as request failures, so the caller can
                // tell the two stages apart only from the ApiError content.
                callback.error(e);
            }
        });
    }

    /**
     * Sends orderId and storeId with the session cookie and token. As in getCart, a null cart in
     * the response becomes an error rather than a success.
     */
    public void clearCart(final IMobyContext context, final String orderId, String storeId, final ApiCallback<Cart> callback) {

        // getSessionToken is used because this request needs the token as well as the cookie.
        drupalManager.getSessionToken(context, new MarketDrupalCallback() {
            @Override
            public void success(final MarketDrupalSession session) {


                String cookie = session.getCookie();
                // The guards stop the call before any network request. An empty or null cookie,
                // and then an empty or null token, fails fast with an ApiError whose message names
                // the failing check; each return skips the remaining steps. For example, with a
                // cookie present but an empty token, the caller gets the token error and nothing
                // is sent.
                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                    return;
                }

                String token = session.getToken();
                if (token == null || token.isEmpty()) {
                    Log.e(TAG, "success: token == null || token.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("token == null || token.isEmpty()")));
                    return;
                }

                // The cookie and token are read from the session again here. The locals above
                // serve only for validation, while updatePanierItem and the later methods pass the
                // checked locals instead.
                remoteDataSource.clearCart(session.getCookie(), session.getToken(), orderId, storeId, new ApiCallback<Cart>() {
                    @Override
                    public void success(Cart panier) {
                        if (panier != null) {
                            callback.success(panier);
                        } else {
                            callback.error(new ApiError(new Throwable("Panier is null")));
                        }
                    }

                    @Override
                    public void error(ApiError e) {
                        callback.error(e);
                    }
                });

            }

            @Override
            public void error(ApiError e) {
                callback.error(e);
            }
        });
    }

    /**
     * Passes the cart item and orderId with the cookie and token, but skips the cookie and token
     * guards, and a null cart is handed to success as is. Callers of this method must therefore
     * handle a null Cart themselves. It is also the only method here that passes the Android
     * Context, taken through context.getContext(), to the data source.
     */
    public void addMultiItemToCart(final IMobyContext context, final String orderId, final SimpleCartItem cartItem, final ApiCallback<Cart> callback) {


        drupalManager.getSessionToken(context, new MarketDrupalCallback() {
            @Override
            public void success(final MarketDrupalSession session) {

                remoteDataSource.addMultiItemToPanier(context.getContext(), session.getCookie(), session.getToken(), orderId, cartItem, new ApiCallback<Cart>() {
                    @Override
                    public void success(Cart panier) {
                        // Forwarded without the null check that the other cart methods apply.
                        callback.success(panier);
                    }

                    @Override
                    public void error(ApiError e) {
                        callback.error(e);
                    }
                });

            }

            @Override
            public void error(ApiError e) {
                callback.error(e);
            }
        });


    }

    /**
     * Changes one cart line's quantity. Note the parameter order, quantity before item id, which
     * the data-source call below reverses.
     */
    public void updatePanierItem(final IMobyContext context, final int quantite, final String cardItemId, final ApiCallback<Cart> callback) {


        drupalManager.getSessionToken(context, new MarketDrupalCallback() {
            @Override
            public void success(MarketDrupalSession session) {

                final String cookie = session.getCookie();
                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                    return;
                }

                final String token = session.getToken();
                if (token == null || token.isEmpty()) {
                    Log.e(TAG, "success: token == null || token.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("token == null || token.isEmpty()")));
                    return;
                }

                // The arguments go as item id and then quantity, the reverse of this method's own
                // signature; swapping them back would not compile here, because one is a String
                // and the other an int.
                remoteDataSource.updatePanierItem(cookie, token, cardItemId, quantite, new ApiCallback<Cart>() {
                    @Override
                    public void success(Cart panier) {
                        // A null cart is treated as failure, matching getCart and clearCart.
                        if (panier != null) {
                            callback.success(panier);
                        } else {
                            callback.error(new ApiError(new Throwable("Panier is null")));
                        }
                    }

                    @Override
                    public void error(ApiError e) {
                        // getInternalError can be null when an ApiError carries no underlying
                        // Throwable. Logging only when it is present avoids a
                        // NullPointerException, and the error is forwarded either way.
                        if (e.getInternalError() != null) {
                            Log.e(TAG, "error: " + e.getInternalError().getMessage());
                        }
                        callback.error(e);
                    }
                });
            }

            @Override
            public void error(ApiError e) {
                // The same logging guard applies to session failures, so both failure stages leave
                // a log line whenever an internal cause exists.
                if (e.getInternalError() != null) {
                    Log.e(TAG, "error: " + e.getInternalError().getMessage());
                }
                callback.error(e);
            }
        });

    }

    /**
     * Removes one cart line by cardItemId. It follows the same guard-then-request shape as
     * updatePanierItem, minus the quantity.
     */
    public void deletePanierItem(final IMobyContext context, final String cardItemId, final ApiCallback<Cart> callback) {

        drupalManager.getSessionToken(context, new MarketDrupalCallback() {
            @Override
            public void success(MarketDrupalSession session) {
                final String cookie = session.getCookie();
                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                    return;
                }

                final String token = session.getToken();
                if (token == null || token.isEmpty()) {
                    Log.e(TAG, "success: token == null || token.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("token == null || token.isEmpty()")));
                    return;
                }

                // Uses the validated cookie and token locals, not fresh reads from the session.
                remoteDataSource.deletePanierItem(cookie, token, cardItemId, new ApiCallback<Cart>() {
                    @Override
                    public void success(Cart panier) {
                        // An empty response becomes an error, so a successful delete always hands
                        // the caller a Cart object.
                        if (panier != null) {
                            callback.success(panier);
                        } else {
                            callback.error(new ApiError(new Throwable("Panier is null")));
                        }
                    }

                    @Override
                    public void error(ApiError e) {
                        // Internal causes are logged before forwarding, as in updatePanierItem.
                        if (e.getInternalError() != null) {
                            Log.e(TAG, "error: " + e.getInternalError().getMessage());
                        }
                        callback.error(e);
                    }
                });
            }

            @Override
            public void error(ApiError e) {
                // Session failures are logged the same way before reaching the caller.
                if (e.getInternalError() != null) {
                    Log.e(TAG, "error: " + e.getInternalError().getMessage());
                }
                callback.error(e);
            }
        });

    }
    // endregion

    // region pay
    public void getBrainTreeToken(final IMobyContext context, final ApiCallback<String> callback) {

        // Obtains the Braintree token string from the data source, using the session cookie and
        // token. Both guards run first, so a missing session value never reaches the payment
        // request.
        drupalManager.getSessionToken(context, new MarketDrupalCallback() {
            @Override
            public void success(final MarketDrupalSession session) {
                final String cookie = session.getCookie();
                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                    return;
                }

                final String token = session.getToken();
                if (token == null || token.isEmpty()) {
                    Log.e(TAG, "success: token == null || token.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("token == null || token.isEmpty()")));
                    return;
                }

                // The outer token local is still in scope here; the callback parameter declared
                // below reuses the same name.
                remoteDataSource.getBrainTreeToken(cookie, token, new ApiCallback<String>() {
                    @Override
                    public void success(String token) {
                        callback.success(token);
                    }

                    @Override
                    public void error(ApiError e) {
                        // Request failures are logged when an internal cause exists, then
                        // forwarded.
                        if (e.getInternalError() != null) {
                            Log.e(TAG, "error: " + e.getInternalError().getMessage());
                        }
                        callback.error(e);
                    }
                });

            }

            @Override
            public void error(ApiError e) {
                // Session failures take the same log-then-forward path.
                if (e.getInternalError() != null) {
                    Log.e(TAG, "error: " + e.getInternalError().getMessage());
                }
                callback.error(e);
            }
        });

    }

    /**
     * Sends orderId, pickUpTime and transactionId after both guards pass. The CheckoutResponse
     * comes back to the caller without any null check.
     */
    public void checkout(final IMobyContext context, String orderId, final String pickUpTime, final String transactionId, final ApiCallback<CheckoutResponse> callback) {

        drupalManager.getSessionToken(context, new MarketDrupalCallback() {
            @Override
            public void success(MarketDrupalSession session) {
                final String cookie = session.getCookie();
                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                    return;
                }

                final String token = session.getToken();
                if (token == null || token.isEmpty()) {
                    Log.e(TAG, "success: token == null || token.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("token == null || token.isEmpty()")));
                    return;
                }

                // Passes the IMobyContext itself, whereas addMultiItemToCart passes
                // context.getContext(). Keep the argument types in mind when editing either call.
                remoteDataSource.checkout(context, cookie, token, orderId, pickUpTime, transactionId, new ApiCallback<CheckoutResponse>() {
                    @Override
                    public void success(CheckoutResponse checkoutResponse) {
                        // No null check on the response, unlike the cart calls.
                        callback.success(checkoutResponse);
                    }

                    @Override
                    public void error(ApiError e) {
                        // The internal cause is logged only when present; the ApiError is
                        // forwarded either way.
                        if (e.getInternalError() != null) {
                            Log.e(TAG, "error: " + e.getInternalError().getMessage());
                        }
                        callback.error(e);
                    }
                });
            }

            @Override
            public void error(ApiError e) {
                // Session failures follow the same logging pattern.
                if (e.getInternalError() != null) {
                    Log.e(TAG, "error: " + e.getInternalError().getMessage());
                }
                callback.error(e);
            }
        });

    }

    /**
     * Sends orderId and amount as strings after both guards. The amount is not parsed or checked
     * here, so whatever text the caller supplies is what goes out.
     */
    public void paygreen(final IMobyContext context, String orderId, final String amount, final ApiCallback<String> callback) {

        drupalManager.getSessionToken(context, new MarketDrupalCallback() {
            @Override
            public void success(MarketDrupalSession session) {
                final String cookie = session.getCookie();
                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                    return;
                }

                final String token = session.getToken();
                if (token == null || token.isEmpty()) {
                    Log.e(TAG, "success: token == null || token.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("token == null || token.isEmpty()")));
                    return;
                }

                // The response string is the only result and is passed through as received.
                remoteDataSource.paygreen(cookie, token, orderId, amount, new ApiCallback<String>() {
                    @Override
                    public void success(String response) {
                        // Forwarded unchanged, null included.
                        callback.success(response);
                    }

                    @Override
                    public void error(ApiError e) {
                        // Failures are logged when they carry an internal cause.
                        if (e.getInternalError() != null) {
                            Log.e(TAG, "error: " + e.getInternalError().getMessage());
                        }
                        callback.error(e);
                    }
                });
            }

            @Override
            public void error(ApiError e) {
                // Session failures are logged and forwarded the same way.
                if (e.getInternalError() != null) {
                    Log.e(TAG, "error: " + e.getInternalError().getMessage());
                }
                callback.error(e);
            }
        });

    }

    /**
     * Sends the payment nonce with orderId after both guards pass.
     */
    public void pay(final IMobyContext context, String orderId, final String nonce, final ApiCallback<Cart> callback) {
        drupalManager.getSessionToken(context, new MarketDrupalCallback() {
            @Override
            public void success(MarketDrupalSession session) {
                final String cookie = session.getCookie();
                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                    return;
                }

                final String token = session.getToken();
                if (token == null || token.isEmpty()) {
                    Log.e(TAG, "success: token == null || token.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("token == null || token.isEmpty()")));
                    return;
                }

                // The data source answers with a Cart, but that object never reaches the caller,
                // as the success handler below shows.
                remoteDataSource.pay(cookie, token, orderId, nonce, new ApiCallback<Cart>() {
                    @Override
                    public void success(Cart object) {
                        // The caller's success always receives null here, whatever cart the
                        // response held, so it only signals that the request succeeded. Callers
                        // must fetch the cart again if they need its state after paying.
                        callback.success(null);
                    }

                    @Override
                    public void error(ApiError e) {
                        if (e.getInternalError() != null) {
                            // Request failures are logged when an internal cause exists.
                            Log.e(TAG, "error: " + e.getInternalError().getMessage());
                        }
                        callback.error(e);
                    }
                });
            }

            @Override
            public void error(ApiError e) {
                if (e.getInternalError() != null) {
                    // Session failures are logged the same way before the callback.
                    Log.e(TAG, "error: " + e.getInternalError().getMessage());
                }
                callback.error(e);
            }
        });
    }
    //endregion

    // region order
    public void getOrders(final IMobyContext context, final int idStore, final int idUser, final String status, final ApiCallback<List<OldOrder>> callback) {
        // Listing orders needs only the cookie, so getSession is used and no token is checked.
        drupalManager.getSession(context, new MarketDrupalCallback() {
            @Override
            public void success(MarketDrupalSession session) {
                final String cookie = session.getCookie();
                // Only the cookie guard applies on this path; a null or empty cookie fails before
                // any request.
                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                    return;
                }

                // idStore, idUser and status go to the data source as given. The list is forwarded
                // without a null or empty check, so an empty list arrives as a normal success.
                remoteDataSource.getOrders(cookie, idStore, idUser, status, new ApiCallback<List<OldOrder>>() {
                    @Override
                    public void success(List<OldOrder> object) {
                        callback.success(object);
                    }

                    @Override
                    public void error(ApiError e) {
                        // The internal cause is logged when present, then forwarded.
                        if (e.getInternalError() != null) {
                            Log.e(TAG, "error: " + e.getInternalError().getMessage());
                        }
                        callback.error(e);
                    }
                });
            }

            @Override
            public void error(ApiError e) {
                // Session failures are logged and forwarded the same way.
                if (e.getInternalError() != null) {
                    Log.e(TAG, "error: " + e.getInternalError().getMessage());
                }
                callback.error(e);
            }
        });

    }

    /**
     * callback is a raw ApiCallback, so the OldOrderDetail handed to it is not type-checked at
     * compile time; callers must declare a matching type themselves.
     */
    public void getOrderDetail(final IMobyContext context, final int idOrder, final ApiCallback callback) {
        drupalManager.getSession(context, new MarketDrupalCallback() {
            @Override
            public void success(MarketDrupalSession session) {
                final String cookie = session.getCookie();
                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                    return;
                }

                // Only the cookie and the numeric order id are sent.
                remoteDataSource.getOrderDetail(cookie, idOrder, new ApiCallback<OldOrderDetail>() {
                    @Override
                    public void success(OldOrderDetail object) {
                        // The detail goes to the caller unchanged, null included.
                        callback.success(object);
                    }

                    @Override
                    public void error(ApiError e) {
                        // The internal cause is logged when present.
                        if (e.getInternalError() != null) {
                            Log.e(TAG, "error: " + e.getInternalError().getMessage());
                        }
                        callback.error(e);
                    }
                });
            }

            @Override
            public void error(ApiError e) {
                // Session errors are logged the same way.
                if (e.getInternalError() != null) {
                    Log.e(TAG, "error: " + e.getInternalError().getMessage());
                }
                callback.error(e);
            }
        });
    }
    //endregion

    // region discount

    public void getDiscountDetail(final IMobyContext context, final String code, final ApiCallback<Discount> callback) {
        // Looks up one discount by code using the cookie alone. Nothing here checks code, so a
        // null or empty value is sent as is.
        drupalManager.getSession(context, new MarketDrupalCallback() {
            @Override
            public void success(MarketDrupalSession session) {
                final String cookie = session.getCookie();
                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                    return;
                }

                // The response is forwarded without a null check, so a null Discount arrives as
                // success.
                remoteDataSource.getDiscountDetail(cookie, code, new ApiCallback<Discount>() {
                    @Override
                    public void success(Discount object) {
                        callback.success(object);
                    }

                    @Override
                    public void error(ApiError e) {
                        // Request failures are logged when they carry an internal cause.
                        if (e.getInternalError() != null) {
                            Log.e(TAG, "error: " + e.getInternalError().getMessage());
                        }
                        callback.error(e);
                    }
                });
            }

            @Override
            public void error(ApiError e) {
                // Session failures take the same path.
                if (e.getInternalError() != null) {
                    Log.e(TAG, "error: " + e.getInternalError().getMessage());
                }
                callback.error(e);
            }
        });
    }

    /**
     * couponType and startDate are passed through as strings without any parsing or format check.
     */
    public void getDiscountList(final IMobyContext context, final String couponType, final String startDate, final ApiCallback<ArrayList<Discount>> callback) {
        drupalManager.getSession(context, new MarketDrupalCallback() {
            @Override
            public void success(MarketDrupalSession session) {
                final String cookie = session.getCookie();
                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                    return;
                }

                // The list is handed over as received, so an empty list is a success and null is
                // not turned into an error.
                remoteDataSource.getDiscountList(cookie, couponType, startDate, new ApiCallback<ArrayList<Discount>>() {
                    @Override
                    public void success(ArrayList<Discount> object) {
                        callback.success(object);
                    }

                    @Override
                    public void error(ApiError e) {
                        // The internal cause is logged when present.
                        if (e.getInternalError() != null) {
                            Log.e(TAG, "error: " + e.getInternalError().getMessage());
                        }
                        callback.error(e);
                    }
                });
            }

            @Override
            public void error(ApiError e) {
                // Session errors are logged the same way.
                if (e.getInternalError() != null) {
                    Log.e(TAG, "error: " + e.getInternalError().getMessage());
                }
                callback.error(e);
            }
        });
    }

    /**
     * Coupon calls take the token path with both guards, like the cart changes. They return an
     * OldOrderDetail rather than a Cart.
     */
    public void applyCoupon(final IMobyContext context, final String couponCode, final String orderId, final ApiCallback<OldOrderDetail> callback) {
        drupalManager.getSessionToken(context, new MarketDrupalCallback() {
            @Override
            public void success(MarketDrupalSession session) {
                final String cookie = session.getCookie();
                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                    return;
                }

                final String token = session.getToken();
                if (token == null || token.isEmpty()) {
                    Log.e(TAG, "success: token == null || token.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("token == null || token.isEmpty()")));
                    return;
                }

                // couponCode is sent before orderId, the same order as in this method's signature.
                remoteDataSource.applyCoupon(cookie, token, couponCode, orderId, new ApiCallback<OldOrderDetail>() {
                    @Override
                    public void success(OldOrderDetail object) {
                        // No null check is made; the order detail passes straight to the caller.
                        callback.success(object);
                    }

                    @Override
                    public void error(ApiError e) {
                        // Failures are logged when they carry an internal cause.
                        if (e.getInternalError() != null) {
                            Log.e(TAG, "error: " + e.getInternalError().getMessage());
                        }
                        callback.error(e);
                    }
                });
            }

            @Override
            public void error(ApiError e) {
                // Session errors are logged the same way.
                if (e.getInternalError() != null) {
                    Log.e(TAG, "error: " + e.getInternalError().getMessage());
                }
                callback.error(e);
            }
        });
    }

    /**
     * Mirrors applyCoupon step for step and differs only in the data-source method called. Keep
     * the two in step when changing the guards or the logging.
     */
    public void removeCoupon(final IMobyContext context, final String couponCode, final String orderId, final ApiCallback<OldOrderDetail> callback) {
        drupalManager.getSessionToken(context, new MarketDrupalCallback() {
            @Override
            public void success(MarketDrupalSession session) {
                final String cookie = session.getCookie();
                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                    return;
                }

                final String token = session.getToken();
                if (token == null || token.isEmpty()) {
                    Log.e(TAG, "success: token == null || token.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("token == null || token.isEmpty()")));
                    return;
                }

                // Same arguments and order as applyCoupon.
                remoteDataSource.removeCoupon(cookie, token, couponCode, orderId, new ApiCallback<OldOrderDetail>() {
                    @Override
                    public void success(OldOrderDetail object) {
                        // Forwarded unchanged, null included.
                        callback.success(object);
                    }

                    @Override
                    public void error(ApiError e) {
                        // The internal cause is logged when present.
                        if (e.getInternalError() != null) {
                            Log.e(TAG, "error: " + e.getInternalError().getMessage());
                        }
                        callback.error(e);
                    }
                });
            }

            @Override
            public void error(ApiError e) {
                // Session failures are logged and forwarded, which closes the last of the
                // session-then-request chains here.
                if (e.getInternalError() != null) {
                    Log.e(TAG, "error: " + e.getInternalError().getMessage());
                }
                callback.error(e);
            }
        });
    }
    //endregion


}
