/*
 * Wraps each commerce backend call in a session step and forwards the result to the caller through
 * an ApiCallback. Each public method first asks the DrupalManager for a session: getSession for
 * read calls, and getSessionToken for the calls that change server state. It then checks that the
 * session carries a non-empty cookie, plus a non-empty token for the state-changing calls. Next it
 * builds the matching request object, adds the cookie (and the token as X-CSRF-Token) to its
 * headers, and merges the caller's params into the request's own params. Finally it passes the
 * request to CommerceRemoteDataSource, whose success or error is relayed to the caller, sometimes
 * after unwrapping a response object. The only shared state is the two collaborators built in the
 * constructor, and no method depends on another having been called first.
 */
package com.zenravel.mbv_commerce_plugin;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.object.auth.DrupalConfigVo;
import com.zenravel.mbv_commerce_plugin.entity.CategoryResponse;
import com.zenravel.mbv_commerce_plugin.entity.Discount;
import com.zenravel.mbv_commerce_plugin.entity.Profile;
import com.zenravel.mbv_commerce_plugin.entity.Sponsorship;
import com.zenravel.mbv_commerce_plugin.entity.Store;
import com.zenravel.mbv_commerce_plugin.request.AutocompleteSearchRequest;
import com.zenravel.mbv_commerce_plugin.request.BookingTableRequest;
import com.zenravel.mbv_commerce_plugin.request.CreateProfileRequest;
import com.zenravel.mbv_commerce_plugin.request.DeleteProfileRequest;
import com.zenravel.mbv_commerce_plugin.request.GetDiscountFromCoupon;
import com.zenravel.mbv_commerce_plugin.request.GetMarketPlaceHomeRequest;
import com.zenravel.mbv_commerce_plugin.request.GetProfileRequest;
import com.zenravel.mbv_commerce_plugin.request.GetProfilesRequest;
import com.zenravel.mbv_commerce_plugin.request.GetSponsorshipLinkRequest;
import com.zenravel.mbv_commerce_plugin.request.GetStoreRequest;
import com.zenravel.mbv_commerce_plugin.request.GetStoresRequest;
import com.zenravel.mbv_commerce_plugin.request.LinkProfileToOrderRequest;
import com.zenravel.mbv_commerce_plugin.request.ReportIncidentRequest;
import com.zenravel.mbv_commerce_plugin.request.SearchCategoriesRequest;
import com.zenravel.mbv_commerce_plugin.request.SearchStoresRequest;
import com.zenravel.mbv_commerce_plugin.request.SetDefaultProfileRequest;
import com.zenravel.mbv_commerce_plugin.request.UpdateProfileRequest;
import com.zenravel.mbv_commerce_plugin.request.response.AutocompleteSearchResponse;
import com.zenravel.mbv_commerce_plugin.request.response.GetMarketPlaceHomeResponse;
import com.zenravel.mbv_commerce_plugin.request.response.GetProfileResponse;
import com.zenravel.mbv_commerce_plugin.request.response.GetProfilesResponse;
import com.zenravel.mbv_commerce_plugin.request.response.SearchStoresResponse;
import com.zenravel.mk_commons_plugin.api.ApiError;
import com.zenravel.mk_commons_plugin.api.protocols.ApiCallback;
import com.zenravel.old_foodmarket.foodmarket.service.ContentManager;
import com.zenravel.old_foodmarket.foodmarket.service.cart.DrupalManager;
import com.zenravel.old_foodmarket.foodmarket.service.cart.callback.MarketDrupalCallback;
import com.zenravel.old_foodmarket.foodmarket.service.cart.callback.MarketDrupalSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Package-private, so only code in this package can build or call it; it adds commerce-specific
 * calls on top of ContentManager without overriding anything shown here.
 */
class CommerceContentManager extends ContentManager {

    /**
     * Log tag set to the fully qualified class name, so every log line from this class can be
     * filtered by one string.
     */
    private static final String TAG = CommerceContentManager.class.getName();
    /**
     * Performs the actual network calls; each public method hands it a request that already
     * carries the session headers and the merged params.
     */
    private CommerceRemoteDataSource commerceRemoteDataSource;
    /**
     * Source of the session (cookie, and for the state-changing calls a token) that every request
     * needs before it can be sent.
     */
    private DrupalManager drupalManager;

    /**
     * Builds both collaborators from the same Drupal config and theme map given to the superclass,
     * so the session lookups and the remote calls target the same configured backend.
     */
    public CommerceContentManager(DrupalConfigVo drupalConfigVo, Map<String, String> themeConfiguration) {
        super(drupalConfigVo, themeConfiguration);
        commerceRemoteDataSource = new CommerceRemoteDataSource(drupalConfigVo, themeConfiguration);
        drupalManager = new DrupalManager(drupalConfigVo, themeConfiguration);
    }

    /**
     * Runs a store search with the caller's params. It uses only a session cookie, and the
     * SearchStoresResponse from the data source is passed on unchanged. The callback gets exactly
     * one error when the session lookup fails or the cookie is missing; otherwise the outcome is
     * decided by the data source.
     */
    public void searchStores(final IMobyContext activity, final HashMap<String, Object> params, final ApiCallback<SearchStoresResponse> callback) {


        // Everything after this point runs inside the session callback, so the request is built
        // only once a session exists, and nothing is sent if the lookup fails.
        drupalManager.getSession(activity, new MarketDrupalCallback() {
            @Override
            public void error(ApiError e) {
                // getInternalError may be null, for example on an ApiError that carries no wrapped
                // throwable, so the log line is guarded; the error still reaches the caller either
                // way.
                if (e.getInternalError() != null) Log.e(TAG, "error: " + e.getInternalError().getMessage());
                callback.error(e);
            }

            @Override
            public void success(MarketDrupalSession marketDrupalSession) {
                String cookie = marketDrupalSession.getCookie();

                // A null or empty cookie counts as no session: the caller gets an ApiError whose
                // message names the failed check, and the return stops the request from being
                // built or sent.
                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                    return;
                }

                // The request is created per call with the activity, so no request object is
                // reused across calls.
                SearchStoresRequest searchStoresRequest = new SearchStoresRequest(activity);

                // The header map is read, extended and written back through setmHeaders, so the
                // Cookie entry is held by the request however the getter hands out its map; any
                // Cookie value already present is replaced.
                HashMap<String, String> headers = searchStoresRequest.getmHeaders();
                headers.put("Cookie", cookie);
                searchStoresRequest.setmHeaders(headers);

                // putAll lets a caller's key override a same-named default from the request, e.g.
                // a default "page"=0 with caller "page"=2 ends as 2. An empty map leaves the
                // defaults as they are, and a null map makes HashMap.putAll throw
                // NullPointerException inside this callback.
                HashMap<String, Object> mParams = searchStoresRequest.getmParams();
                mParams.putAll(params);
                searchStoresRequest.setmParams(mParams);

                // Both outcomes go straight to the caller, so this method adds no retry or
                // transformation after the session step.
                commerceRemoteDataSource.searchStores(searchStoresRequest, new ApiCallback<SearchStoresResponse>() {
                    @Override
                    public void success(SearchStoresResponse searchStoresResponse) {
                        callback.success(searchStoresResponse);
                    }

                    @Override
                    public void error(ApiError e) {
                        callback.error(e);
                    }
                });
            }
        });
    }

    /**
     * Fetches a list of stores using only the session cookie. The data source already returns an
     * ArrayList of Store, which is forwarded as it is, so an empty list reaches the caller as a
     * success, not an error.
     */
    public void getStores(final IMobyContext activity, final HashMap<String, Object> params, final ApiCallback<ArrayList<Store>> callback) {

        drupalManager.getSession(activity, new MarketDrupalCallback() {
            @Override
            public void error(ApiError e) {
                if (e.getInternalError() != null) Log.e(TAG, "error: " + e.getInternalError().getMessage());
                callback.error(e);
            }

            @Override
            public void success(MarketDrupalSession marketDrupalSession) {
                String cookie = marketDrupalSession.getCookie();

                // The same cookie rule as in the other read calls: a missing or empty cookie ends
                // the call with an ApiError before any request object exists.
                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                    return;
                }

                // GetStoresRequest takes no id, so what is selected depends only on the request's
                // own params and whatever the caller adds to them.
                GetStoresRequest getStoresRequest = new GetStoresRequest(activity);

                HashMap<String, String> headers = getStoresRequest.getmHeaders();
                headers.put("Cookie", cookie);
                getStoresRequest.setmHeaders(headers);

                // Caller params are merged after the cookie header is set; the two steps touch
                // separate maps, so their order does not change the request.
                HashMap<String, Object> mParams = getStoresRequest.getmParams();
                mParams.putAll(params);
                getStoresRequest.setmParams(mParams);

                commerceRemoteDataSource.getStores(getStoresRequest, new ApiCallback<ArrayList<Store>>() {
                    @Override
                    public void success(ArrayList<Store> stores) {
                        callback.success(stores);
                    }

                    @Override
                    public void error(ApiError e) {
                        callback.error(e);
                    }
                });
            }
        });
    }

    /**
     * Loads one store by storeId. The id goes into the request constructor rather than the params,
     * so a "storeId" key in params would not replace it unless the request itself reads that key.
     */
    public void getStore(final IMobyContext activity, final String storeId, final HashMap<String, Object> params, final ApiCallback<Store> callback) {

        drupalManager.getSession(activity, new MarketDrupalCallback() {
            @Override
            public void error(ApiError e) {
                if (e.getInternalError() != null) Log.e(TAG, "error: " + e.getInternalError().getMessage());
                callback.error(e);
            }

            @Override
            public void success(MarketDrupalSession marketDrupalSession) {
                String cookie = marketDrupalSession.getCookie();

                // An empty cookie is rejected just like a null one, so an empty session string
                // never reaches the server.
                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                    return;
                }

                // storeId is passed through unchecked; a null or empty id is handed to the request
                // as given.
                GetStoreRequest getStoreRequest = new GetStoreRequest(activity, storeId);

                HashMap<String, String> headers = getStoreRequest.getmHeaders();
                headers.put("Cookie", cookie);
                getStoreRequest.setmHeaders(headers);

                HashMap<String, Object> mParams = getStoreRequest.getmParams();
                mParams.putAll(params);
                getStoreRequest.setmParams(mParams);

                // The single Store from the data source is forwarded without inspection, so a null
                // Store would reach the caller as a success.
                commerceRemoteDataSource.getStore(getStoreRequest, new ApiCallback<Store>() {
                    @Override
                    public void success(Store store) {
                        callback.success(store);
                    }

                    @Override
                    public void error(ApiError e) {
                        callback.error(e);
                    }
                });
            }
        });
    }


    /**
     * Lists the user's profiles with a read-only session. Unlike the store calls, the data source
     * returns a GetProfilesResponse wrapper, and only its profile list is handed to the caller.
     */
    public void getProfiles(final IMobyContext activity, final HashMap<String, Object> params, final ApiCallback<ArrayList<Profile>> callback) {

        drupalManager.getSession(activity, new MarketDrupalCallback() {
            @Override
            public void error(ApiError e) {
                if (e.getInternalError() != null) Log.e(TAG, "error: " + e.getInternalError().getMessage());
                callback.error(e);
            }

            @Override
            public void success(MarketDrupalSession marketDrupalSession) {
                String cookie = marketDrupalSession.getCookie();

                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                    return;
                }

                // The local name says getProfileRequest, but it holds a GetProfilesRequest for the
                // whole list, not a single profile.
                GetProfilesRequest getProfileRequest = new GetProfilesRequest(activity);

                HashMap<String, String> headers = getProfileRequest.getmHeaders();
                headers.put("Cookie", cookie);
                getProfileRequest.setmHeaders(headers);

                HashMap<String, Object> mParams = getProfileRequest.getmParams();
                mParams.putAll(params);
                getProfileRequest.setmParams(mParams);

                commerceRemoteDataSource.getProfiles(getProfileRequest, new ApiCallback<GetProfilesResponse>() {
                    @Override
                    public void success(GetProfilesResponse serverReturn) {
                        // Unwrapping happens here, so the caller never sees GetProfilesResponse;
                        // whatever getProfiles returns, null included, is what the caller gets.
                        ArrayList<Profile> profiles = serverReturn.getProfiles();
                        callback.success(profiles);
                    }

                    @Override
                    public void error(ApiError e) {
                        callback.error(e);
                    }
                });
            }
        });
    }

    /**
     * Loads one profile by profileId with a cookie-only session, then unwraps GetProfileResponse
     * to the Profile it holds before calling back.
     */
    public void getProfile(final IMobyContext activity, final String profileId, final HashMap<String, Object> params, final ApiCallback<Profile> callback) {

        drupalManager.getSession(activity, new MarketDrupalCallback() {
            @Override
            public void error(ApiError e) {
                if (e.getInternalError() != null) Log.e(TAG, "error: " + e.getInternalError().getMessage());
                callback.error(e);
            }

            @Override
            public void success(MarketDrupalSession marketDrupalSession) {
                String cookie = marketDrupalSession.getCookie();

                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                    return;
                }


                // profileId is fixed at construction, while params only add to or override the
                // request's own parameter map.
                GetProfileRequest getProfileRequest = new GetProfileRequest(activity, profileId);

                HashMap<String, String> headers = getProfileRequest.getmHeaders();
                headers.put("Cookie", cookie);
                getProfileRequest.setmHeaders(headers);

                HashMap<String, Object> mParams = getProfileRequest.getmParams();
                mParams.putAll(params);
                getProfileRequest.setmParams(mParams);

                commerceRemoteDataSource.getProfile(getProfileRequest, new ApiCallback<GetProfileResponse>() {
                    @Override
                    public void success(GetProfileResponse serverReturn) {
                        // If the response holds no profile, the caller receives null through
                        // success rather than an error.
                        Profile profile = serverReturn.getProfile();
                        callback.success(profile);
                    }

                    @Override
                    public void error(ApiError e) {
                        callback.error(e);
                    }
                });
            }
        });
    }

    /**
     * Creates a profile from the caller's params. It needs both a cookie and a token, because the
     * call changes server state and the token is sent as the X-CSRF-Token header.
     */
    public void createProfile(final IMobyContext activity, final HashMap<String, Object> params, final ApiCallback<Profile> callback) {

        // getSessionToken is used here instead of getSession, so the session handed back is
        // expected to carry a token as well as a cookie.
        drupalManager.getSessionToken(activity, new MarketDrupalCallback() {
            @Override
            public void error(ApiError e) {
                if (e.getInternalError() != null) Log.e(TAG, "error: " + e.getInternalError().getMessage());
                callback.error(e);
            }

            @Override
            public void success(MarketDrupalSession marketDrupalSession) {
                String cookie = marketDrupalSession.getCookie();

                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                    return;
                }

                // The token is checked only after the cookie, so when both are missing the
                // caller's error names the cookie.
                String token = marketDrupalSession.getToken();

                // A null or empty token ends the call with an ApiError, so no state-changing
                // request is sent without the CSRF header.
                if (token == null || token.isEmpty()) {
                    Log.e(TAG, "success: token == null || token.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("token == null || token.isEmpty()")));
                    return;
                }


                CreateProfileRequest createProfileRequest = new CreateProfileRequest(activity);

                HashMap<String, String> headers = createProfileRequest.getmHeaders();
                headers.put("Cookie", cookie);
                // Both session values travel as headers: Cookie identifies the session and
                // X-CSRF-Token goes with the write request.
                headers.put("X-CSRF-Token", token);
                createProfileRequest.setmHeaders(headers);

                // The caller's params carry the new profile's fields, since CreateProfileRequest
                // is built with only the activity.
                HashMap<String, Object> mParams = createProfileRequest.getmParams();
                mParams.putAll(params);
                createProfileRequest.setmParams(mParams);

                commerceRemoteDataSource.createProfile(createProfileRequest, new ApiCallback<GetProfileResponse>() {
                    @Override
                    public void success(GetProfileResponse serverReturn) {
                        // The created profile is read from the same GetProfileResponse wrapper
                        // that getProfile uses, so both calls give the caller a Profile.
                        Profile profile = serverReturn.getProfile();
                        callback.success(profile);
                    }

                    @Override
                    public void error(ApiError e) {
                        callback.error(e);
                    }
                });
            }
        });
    }

    /**
     * Deletes the profile identified by profileId using cookie and token headers. The data source
     * returns a Boolean, which is forwarded unchanged, so the caller must tell a false result
     * apart from an error callback.
     */
    public void deleteProfile(final IMobyContext activity, final String profileId, final HashMap<String, Object> params, final ApiCallback<Boolean> callback) {

        drupalManager.getSessionToken(activity, new MarketDrupalCallback() {
            @Override
            public void error(ApiError e) {
                if (e.getInternalError() != null) Log.e(TAG, "error: " + e.getInternalError().getMessage());
                callback.error(e);
            }

            @Override
            public void success(MarketDrupalSession marketDrupalSession) {
                String cookie = marketDrupalSession.getCookie();

                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                    return;
                }

                // Same token rule as createProfile: no token, no delete request.
                String token = marketDrupalSession.getToken();

                if (token == null || token.isEmpty()) {
                    Log.e(TAG, "success: token == null || token.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("token == null || token.isEmpty()")));
                    return;
                }

                // The id travels in the constructor; the caller's params are merged on top of the
                // request's defaults afterwards.
                DeleteProfileRequest deleteProfileRequest = new DeleteProfileRequest(activity, profileId);

                HashMap<String, String> headers = deleteProfileRequest.getmHeaders();
                headers.put("Cookie", cookie);
                headers.put("X-CSRF-Token", token);
                deleteProfileRequest.setmHeaders(headers);

                HashMap<String, Object> mParams = deleteProfileRequest.getmParams();
                mParams.putAll(params);
                deleteProfileRequest.setmParams(mParams);

                commerceRemoteDataSource.deleteProfile(deleteProfileRequest, new ApiCallback<Boolean>() {
                    @Override
                    public void success(Boolean serverReturn) {
                        // The Boolean is forwarded as is; a null value would reach the caller as
                        // success(null).
                        callback.success(serverReturn);
                    }

                    @Override
                    public void error(ApiError e) {
                        callback.error(e);
                    }
                });
            }
        });
    }

    /**
     * Updates the profile identified by profileId from the caller's params, with cookie and CSRF
     * token, and returns the updated Profile unwrapped from GetProfileResponse.
     */
    public void updateProfile(final IMobyContext activity, final String profileId, final HashMap<String, Object> params, final ApiCallback<Profile> callback) {

        drupalManager.getSessionToken(activity, new MarketDrupalCallback() {
            @Override
            public void error(ApiError e) {
                if (e.getInternalError() != null) Log.e(TAG, "error: " + e.getInternalError().getMessage());
                callback.error(e);
            }

            @Override
            public void success(MarketDrupalSession marketDrupalSession) {
                String cookie = marketDrupalSession.getCookie();

                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                    return;
                }

                String token = marketDrupalSession.getToken();

                // An empty token is rejected as well as a null one, matching the cookie check
                // above.
                if (token == null || token.isEmpty()) {
                    Log.e(TAG, "success: token == null || token.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("token == null || token.isEmpty()")));
                    return;
                }

                // The variable is named getProfileRequest but holds an UpdateProfileRequest; the
                // name has no effect on what is sent.
                UpdateProfileRequest getProfileRequest = new UpdateProfileRequest(activity, profileId);

                HashMap<String, String> headers = getProfileRequest.getmHeaders();
                headers.put("Cookie", cookie);
                headers.put("X-CSRF-Token", token);
                getProfileRequest.setmHeaders(headers);

                // Only keys present in params reach the request beyond its defaults, so fields
                // left out of params are not sent by this method.
                HashMap<String, Object> mParams = getProfileRequest.getmParams();
                mParams.putAll(params);
                getProfileRequest.setmParams(mParams);

                commerceRemoteDataSource.updateProfile(getProfileRequest, new ApiCallback<GetProfileResponse>() {
                    @Override
                    public void success(GetProfileResponse serverReturn) {
                        // The caller gets the profile object from the response rather than the
                        // wrapper, as in getProfile and createProfile.
                        Profile profile = serverReturn.getProfile();
                        callback.success(profile);
                    }

                    @Override
                    public void error(ApiError e) {
                        callback.error(e);
                    }
                });
            }
        });
    }

    /**
     * Marks profileId as the default profile. It is a state-changing call, so it takes the
     * getSessionToken path with cookie and token checks, and it reports the data source's Boolean.
     */
    public void setDefaultProfile(final IMobyContext activity, final String profileId, final HashMap<String, Object> params, final ApiCallback<Boolean> callback) {

        drupalManager.getSessionToken(activity, new MarketDrupalCallback() {
            @Override
            public void error(ApiError e) {
                if (e.getInternalError() != null) Log.e(TAG, "error: " + e.getInternalError().getMessage());
                callback.error(e);
            }

            @Override
            public void success(MarketDrupalSession marketDrupalSession) {
                String cookie = marketDrupalSession.getCookie();

                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                    return;
                }

                String token = marketDrupalSession.getToken();

                if (token == null || token.isEmpty()) {
                    Log.e(TAG, "success: token == null || token.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("token == null || token.isEmpty()")));
                    return;
                }


                // The profile id given here is the only identifier the method supplies; anything
                // else comes from params.
                SetDefaultProfileRequest setDefaultProfileRequest = new SetDefaultProfileRequest(activity, profileId);

                HashMap<String, String> headers = setDefaultProfileRequest.getmHeaders();
                headers.put("Cookie", cookie);
                headers.put("X-CSRF-Token", token);
                setDefaultProfileRequest.setmHeaders(headers);

                HashMap<String, Object> mParams = setDefaultProfileRequest.getmParams();
                mParams.putAll(params);
                setDefaultProfileRequest.setmParams(mParams);

                // Success and error are relayed one to one, so a false result arrives through
                // success, not error.
                commerceRemoteDataSource.setDefaultProfile(setDefaultProfileRequest, new ApiCallback<Boolean>() {
                    @Override
                    public void success(Boolean serverReturn) {
                        callback.success(serverReturn);
                    }

                    @Override
                    public void error(ApiError e) {
                        callback.error(e);
                    }
                });
            }
        });
    }

    /**
     * Links a profile to an order with cookie and token headers. Note that the parameters arrive
     * as profileId then orderId, but the request constructor takes them in the order orderId,
     * profileId.
     */
    public void linkProfileToOrder(final IMobyContext activity, final String profileId, final String orderId, final HashMap<String, Object> params, final ApiCallback<Boolean> callback) {

        drupalManager.getSessionToken(activity, new MarketDrupalCallback() {
            @Override
            public void error(ApiError e) {
                if (e.getInternalError() != null) Log.e(TAG, "error: " + e.getInternalError().getMessage());
                callback.error(e);
            }

            @Override
            public void success(MarketDrupalSession marketDrupalSession) {
                String cookie = marketDrupalSession.getCookie();

                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                    return;
                }

                String token = marketDrupalSession.getToken();

                if (token == null || token.isEmpty()) {
                    Log.e(TAG, "success: token == null || token.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("token == null || token.isEmpty()")));
                    return;
                }


                // The swapped argument order matches the constructor's signature: order id first,
                // then profile id.
                LinkProfileToOrderRequest linkProfileToOrderRequest = new LinkProfileToOrderRequest(activity, orderId, profileId);

                HashMap<String, String> headers = linkProfileToOrderRequest.getmHeaders();
                headers.put("Cookie", cookie);
                headers.put("X-CSRF-Token", token);
                linkProfileToOrderRequest.setmHeaders(headers);

                // Caller params are merged after both ids are fixed, so they only add to or
                // override the request's own parameter map.
                HashMap<String, Object> mParams = linkProfileToOrderRequest.getmParams();
                mParams.putAll(params);
                linkProfileToOrderRequest.setmParams(mParams);

                commerceRemoteDataSource.linkProfileToOrder(linkProfileToOrderRequest, new ApiCallback<Boolean>() {
                    @Override
                    public void success(Boolean serverReturn) {
                        // The Boolean result from the data source is the caller's only signal of
                        // whether the link was made.
                        callback.success(serverReturn);
                    }

                    @Override
                    public void error(ApiError e) {
                        callback.error(e);
                    }
                });
            }
        });
    }


    /**
     * Fetches a sponsorship for a user and store using only the session cookie, with no token.
     * Both ids go into the request constructor, and the Sponsorship from the data source is
     * forwarded unchanged.
     */
    public void getSponsorshipLink(final IMobyContext activity, final String userId, final String storeId, final HashMap<String, Object> params, final ApiCallback<Sponsorship> callback) {

        drupalManager.getSession(activity, new MarketDrupalCallback() {
            @Override
            public void error(ApiError e) {
                if (e.getInternalError() != null) Log.e(TAG, "error: " + e.getInternalError().getMessage());
                callback.error(e);
            }

            @Override
            public void success(MarketDrupalSession marketDrupalSession) {
                String cookie = marketDrupalSession.getCookie();

                // A read call, so only the cookie is checked; the session from getSession is not
                // asked for a token here.
                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                    return;
                }

                // userId is supplied by the caller, not taken from the session, so the cookie and
                // the userId are set independently.
                GetSponsorshipLinkRequest getSponsorshipLinkRequest = new GetSponsorshipLinkRequest(activity, userId, storeId);

                HashMap<String, String> headers = getSponsorshipLinkRequest.getmHeaders();
                headers.put("Cookie", cookie);
                getSponsorshipLinkRequest.setmHeaders(headers);

                HashMap<String, Object> mParams = getSponsorshipLinkRequest.getmParams();
                mParams.putAll(params);
                getSponsorshipLinkRequest.setmParams(mParams);


                // The Sponsorship is passed through without checks, so a null value would reach
                // the caller as success(null).
                commerceRemoteDataSource.getSponsorshipLink(getSponsorshipLinkRequest, new ApiCallback<Sponsorship>() {
                    @Override
                    public void success(Sponsorship sponsorship) {
                        callback.success(sponsorship);
                    }

                    @Override
                    public void error(ApiError e) {
                        callback.error(e);
                    }
                });
            }
        });

    }

    /**
     * Looks up the discount for couponCode with a cookie-only session and forwards the Discount
     * unchanged. An unknown code is reported however the data source reports it, and this method
     * adds no check of its own.
     */
    public void getDiscountFromCoupon(final IMobyContext activity, final String couponCode, final HashMap<String, Object> params, final ApiCallback<Discount> callback) {

        drupalManager.getSession(activity, new MarketDrupalCallback() {
            @Override
            public void error(ApiError e) {
                if (e.getInternalError() != null) Log.e(TAG, "error: " + e.getInternalError().getMessage());
                callback.error(e);
            }

            @Override
            public void success(MarketDrupalSession marketDrupalSession) {
                String cookie = marketDrupalSession.getCookie();

                // Without a cookie the coupon is never sent, and the caller gets the cookie error.
                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                    return;
                }

                // The coupon code goes into the constructor as given, with no trimming or case
                // change.
                GetDiscountFromCoupon getDiscountFromCoupon = new GetDiscountFromCoupon(activity, couponCode);

                HashMap<String, String> headers = getDiscountFromCoupon.getmHeaders();
                headers.put("Cookie", cookie);
                getDiscountFromCoupon.setmHeaders(headers);

                HashMap<String, Object> mParams = getDiscountFromCoupon.getmParams();
                mParams.putAll(params);
                getDiscountFromCoupon.setmParams(mParams);

                // The Discount from the data source goes straight to the caller's success.
                commerceRemoteDataSource.getDiscountFromCoupon(getDiscountFromCoupon, new ApiCallback<Discount>() {
                    @Override
                    public void success(Discount discount) {
                        callback.success(discount);
                    }

                    @Override
                    public void error(ApiError e) {
                        callback.error(e);
                    }
                });
            }
        });

    }

    /**
     * Books a table at storeId. The request changes server state, so it uses getSessionToken,
     * sends cookie and CSRF token, and reports the data source's Boolean; booking details come
     * from the caller's params.
     */
    public void bookTable(final IMobyContext activity, final String storeId, final HashMap<String, Object> params, final ApiCallback<Boolean> callback) {

        drupalManager.getSessionToken(activity, new MarketDrupalCallback() {
            @Override
            public void error(ApiError e) {
                if (e.getInternalError() != null) Log.e(TAG, "error: " + e.getInternalError().getMessage());
                callback.error(e);
            }

            @Override
            public void success(MarketDrupalSession marketDrupalSession) {
                String cookie = marketDrupalSession.getCookie();

                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                    return;
                }

                // Checked only after the cookie passes; both must be non-empty before the request
                // is built.
                String token = marketDrupalSession.getToken();

                if (token == null || token.isEmpty()) {
                    Log.e(TAG, "success: token == null || token.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("token == null || token.isEmpty()")));
                    return;
                }


                // Only storeId is fixed here; the other booking values must be in params, since
                // nothing else feeds the request.
                BookingTableRequest bookingTableRequest = new BookingTableRequest(activity, storeId);

                HashMap<String, String> headers = bookingTableRequest.getmHeaders();
                headers.put("Cookie", cookie);
                headers.put("X-CSRF-Token", token);
                bookingTableRequest.setmHeaders(headers);

                HashMap<String, Object> mParams = bookingTableRequest.getmParams();
                mParams.putAll(params);
                bookingTableRequest.setmParams(mParams);

                commerceRemoteDataSource.bookTable(bookingTableRequest, new ApiCallback<Boolean>() {
                    @Override
                    public void success(Boolean serverReturn) {
                        // The caller learns the booking outcome from this Boolean or from the
                        // error callback.
                        callback.success(serverReturn);
                    }

                    @Override
                    public void error(ApiError e) {
                        callback.error(e);
                    }
                });
            }
        });
    }

    /**
     * Sends an incident report built only from the caller's params, with cookie and CSRF token,
     * and relays the Boolean result.
     */
    public void reportIncident(final IMobyContext activity, final HashMap<String, Object> params, final ApiCallback<Boolean> callback) {

        drupalManager.getSessionToken(activity, new MarketDrupalCallback() {
            @Override
            public void error(ApiError e) {
                if (e.getInternalError() != null) Log.e(TAG, "error: " + e.getInternalError().getMessage());
                callback.error(e);
            }

            @Override
            public void success(MarketDrupalSession marketDrupalSession) {
                String cookie = marketDrupalSession.getCookie();

                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                    return;
                }

                String token = marketDrupalSession.getToken();

                // A missing token stops the report before it is built, as in the other
                // state-changing calls.
                if (token == null || token.isEmpty()) {
                    Log.e(TAG, "success: token == null || token.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("token == null || token.isEmpty()")));
                    return;
                }


                // ReportIncidentRequest takes only the activity, so every detail of the incident
                // must come through params.
                ReportIncidentRequest reportIncidentRequest = new ReportIncidentRequest(activity);

                HashMap<String, String> headers = reportIncidentRequest.getmHeaders();
                headers.put("Cookie", cookie);
                headers.put("X-CSRF-Token", token);
                reportIncidentRequest.setmHeaders(headers);

                HashMap<String, Object> mParams = reportIncidentRequest.getmParams();
                mParams.putAll(params);
                reportIncidentRequest.setmParams(mParams);

                commerceRemoteDataSource.reportIncident(reportIncidentRequest, new ApiCallback<Boolean>() {
                    @Override
                    public void success(Boolean serverReturn) {
                        // The result is passed on without being read, so the meaning of true or
                        // false is up to the data source.
                        callback.success(serverReturn);
                    }

                    @Override
                    public void error(ApiError e) {
                        callback.error(e);
                    }
                });
            }
        });
    }

    /**
     * Loads the marketplace home data with a cookie-only session and hands the
     * GetMarketPlaceHomeResponse to the caller without unwrapping it, unlike the profile calls.
     */
    public void getMarketPlaceHome(final IMobyContext activity, final HashMap<String, Object> params, final ApiCallback<GetMarketPlaceHomeResponse> callback) {
        drupalManager.getSession(activity, new MarketDrupalCallback() {
            @Override
            public void error(ApiError e) {
                if (e.getInternalError() != null) Log.e(TAG, "error: " + e.getInternalError().getMessage());
                callback.error(e);
            }

            @Override
            public void success(MarketDrupalSession marketDrupalSession) {
                String cookie = marketDrupalSession.getCookie();

                // Same cookie gate as the other read calls; the home request is never built
                // without a cookie.
                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                    return;
                }


                GetMarketPlaceHomeRequest getMarketPlaceHomeRequest = new GetMarketPlaceHomeRequest(activity);

                HashMap<String, String> headers = getMarketPlaceHomeRequest.getmHeaders();
                headers.put("Cookie", cookie);
                getMarketPlaceHomeRequest.setmHeaders(headers);

                // The home request's own params stay in place unless the caller's map uses the
                // same keys.
                HashMap<String, Object> mParams = getMarketPlaceHomeRequest.getmParams();
                mParams.putAll(params);
                getMarketPlaceHomeRequest.setmParams(mParams);

                commerceRemoteDataSource.getMarketPlaceHome(getMarketPlaceHomeRequest, new ApiCallback<GetMarketPlaceHomeResponse>() {
                    @Override
                    public void success(GetMarketPlaceHomeResponse serverReturn) {
                        // The whole response object is returned, so the caller picks out the parts
                        // it needs.
                        callback.success(serverReturn);
                    }

                    @Override
                    public void error(ApiError e) {
                        callback.error(e);
                    }
                });
            }
        });
    }

    /**
     * Searches categories with the caller's params and a cookie-only session, forwarding the
     * CategoryResponse unchanged.
     */
    public void searchCategories(final IMobyContext activity, final HashMap<String, Object> params, final ApiCallback<CategoryResponse> callback) {

        drupalManager.getSession(activity, new MarketDrupalCallback() {
            @Override
            public void error(ApiError e) {
                if (e.getInternalError() != null) Log.e(TAG, "error: " + e.getInternalError().getMessage());
                callback.error(e);
            }

            @Override
            public void success(MarketDrupalSession marketDrupalSession) {
                String cookie = marketDrupalSession.getCookie();

                // The error message names the failed check, which tells a missing cookie apart
                // from errors that come from the data source.
                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                    return;
                }

                // The request is built only from the activity; the search terms must come through
                // params.
                SearchCategoriesRequest searchCategoriesRequest = new SearchCategoriesRequest(activity);

                HashMap<String, String> headers = searchCategoriesRequest.getmHeaders();
                headers.put("Cookie", cookie);
                searchCategoriesRequest.setmHeaders(headers);

                HashMap<String, Object> mParams = searchCategoriesRequest.getmParams();
                mParams.putAll(params);
                searchCategoriesRequest.setmParams(mParams);

                // No filtering or mapping is done here; the CategoryResponse reaches the caller as
                // the data source produced it.
                commerceRemoteDataSource.searchCategories(searchCategoriesRequest, new ApiCallback<CategoryResponse>() {
                    @Override
                    public void success(CategoryResponse response) {
                        callback.success(response);
                    }

                    @Override
                    public void error(ApiError e) {
                        callback.error(e);
                    }
                });
            }
        });
    }

    /**
     * Runs an autocomplete search with a cookie-only session and forwards the
     * AutocompleteSearchResponse. Each call obtains a session and sends its own request, so this
     * method does no caching or debouncing between rapid calls.
     */
    public void autocompleteSearch(final IMobyContext activity, final HashMap<String, Object> params, final ApiCallback<AutocompleteSearchResponse> callback) {

        drupalManager.getSession(activity, new MarketDrupalCallback() {
            @Override
            public void error(ApiError e) {
                if (e.getInternalError() != null) Log.e(TAG, "error: " + e.getInternalError().getMessage());
                callback.error(e);
            }

            @Override
            public void success(MarketDrupalSession marketDrupalSession) {
                String cookie = marketDrupalSession.getCookie();

                // If the cookie is missing, the caller gets an error instead of suggestions, and
                // no request is sent.
                if (cookie == null || cookie.isEmpty()) {
                    Log.e(TAG, "success: cookie == null || cookie.isEmpty() ...");
                    callback.error(new ApiError(new Throwable("cookie == null || cookie.isEmpty()")));
                    return;
                }

                // A fresh request per call, so the params of one search never carry into the next.
                AutocompleteSearchRequest autocompleteSearchRequest = new AutocompleteSearchRequest(activity);

                HashMap<String, String> headers = autocompleteSearchRequest.getmHeaders();
                headers.put("Cookie", cookie);
                autocompleteSearchRequest.setmHeaders(headers);

                // The caller's query params are added on top of the request's defaults, with the
                // caller winning on any shared key.
                HashMap<String, Object> mParams = autocompleteSearchRequest.getmParams();
                mParams.putAll(params);
                autocompleteSearchRequest.setmParams(mParams);

                // The response is relayed unchanged; an empty suggestion set arrives as a normal
                // success.
                commerceRemoteDataSource.autocompleteSearch(autocompleteSearchRequest, new ApiCallback<AutocompleteSearchResponse>() {
                    @Override
                    public void success(AutocompleteSearchResponse response) {
                        callback.success(response);
                    }

                    @Override
                    public void error(ApiError e) {
                        callback.error(e);
                    }
                });
            }
        });


    }

}
