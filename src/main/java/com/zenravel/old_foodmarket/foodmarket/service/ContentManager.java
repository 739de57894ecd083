/*
 * Loads restaurant data from a remote backend in two asynchronous steps. A session is requested
 * from DrupalManager, its cookie is checked, and the cookie is then passed to RemoteDataSource for
 * the actual request. Both public methods follow the same chain, and every branch ends by handing
 * either the result or an ApiError to the caller's callback. The two collaborators are built once
 * in the constructor from the same config and backend map, and each call reuses them.
 */
package com.zenravel.old_foodmarket.foodmarket.service;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.object.auth.DrupalConfigVo;
import com.zenravel.mk_commons_plugin.api.ApiError;
import com.zenravel.mk_commons_plugin.api.protocols.ApiCallback;
import com.zenravel.old_foodmarket.foodmarket.model.Restaurant;
import com.zenravel.old_foodmarket.foodmarket.service.cart.DrupalManager;
import com.zenravel.old_foodmarket.foodmarket.service.cart.api.RemoteDataSource;
import com.zenravel.old_foodmarket.foodmarket.service.cart.callback.MarketDrupalCallback;
import com.zenravel.old_foodmarket.foodmarket.service.cart.callback.MarketDrupalSession;
import com.zenravel.old_foodmarket.foodmarket.service.cart.model.HomeResponse;

import java.util.List;
import java.util.Map;

public class ContentManager {

    private static final String TAG = ContentManager.class.getName();

    private DrupalManager drupalManager;
    private RemoteDataSource remoteDataSource;

    /**
     * Both collaborators receive the same config and backend map, so the session lookup and the
     * data requests are configured alike.
     */
    public ContentManager(DrupalConfigVo drupalConfigVo, Map<String, String> backendMap) {
        this.remoteDataSource = new RemoteDataSource(drupalConfigVo, backendMap);
        this.drupalManager = new DrupalManager(drupalConfigVo, backendMap);
    }

    /**
     * Nothing is returned synchronously; the list reaches the callback only after the session
     * callback and then the remote callback have fired.
     */
    public void getRestaurants(final IMobyContext context, final ApiCallback<List<Restaurant>> callback) {
        drupalManager.getSession(context, new MarketDrupalCallback() {
            @Override
            public void success(MarketDrupalSession result) {
                String cookie = result.getCookie();
                // A missing or empty cookie is reported as an error and no remote request is made,
                // so a data call is never sent without a session cookie.
                if (cookie == null || cookie.isEmpty()) {
                    ApiError apiError = new ApiError(new Throwable("cookie == null || cookie.isEmpty()"));
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    callback.error(apiError);
                } else
                    remoteDataSource.getRestaurants(cookie, new ApiCallback<List<Restaurant>>() {

                        @Override
                        public void success(List<Restaurant> result) {
                            callback.success(result);
                        }

                        @Override
                        public void error(ApiError apiError) {
                            // The internal error may be null, so its message is logged only when
                            // present; the ApiError is forwarded to the caller either way.
                            if (apiError.getInternalError() != null)
                                Log.e(TAG, "error: " + apiError.getInternalError().getMessage());
                            callback.error(apiError);
                        }

                    });

            }

            @Override
            public void error(ApiError apiError) {
                // A session failure skips the remote call entirely and reaches the caller with the
                // original ApiError unchanged.
                if (apiError.getInternalError() != null)
                    Log.e(TAG, "error: " + apiError.getInternalError().getMessage());
                callback.error(apiError);
            }
        });
    }

    /**
     * Follows the same session-then-request chain as getRestaurants; restaurantId and
     * includeCategory are passed unchanged to RemoteDataSource.getHome.
     */
    public void getHome(final IMobyContext context, final String restaurantId, final boolean includeCategory, final ApiCallback<HomeResponse> callback) {
        drupalManager.getSession(context, new MarketDrupalCallback() {
            @Override
            public void success(MarketDrupalSession result) {
                String cookie = result.getCookie();
                // This is the same cookie guard as in getRestaurants: a fresh ApiError wrapping a
                // fixed-message Throwable is sent to the caller instead of a request.
                if (cookie == null || cookie.isEmpty()) {
                    ApiError apiError = new ApiError(new Throwable("cookie == null || cookie.isEmpty()"));
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    callback.error(apiError);
                } else
                    remoteDataSource.getHome(cookie, restaurantId, includeCategory, new ApiCallback<HomeResponse>() {

                        @Override
                        public void success(HomeResponse result) {
                            callback.success(result);
                        }

                        @Override
                        public void error(ApiError apiError) {
                            if (apiError.getInternalError() != null)
                                Log.e(TAG, "error: " + apiError.getInternalError().getMessage());
                            callback.error(apiError);
                        }

                    });

            }

            @Override
            public void error(ApiError apiError) {
                // Logging is again guarded against a null internal error before the error is
                // passed on.
                if (apiError.getInternalError() != null)
                    Log.e(TAG, "error: " + apiError.getInternalError().getMessage());
                callback.error(apiError);
            }
        });
    }
}
