/*
 * Wraps the commerce backend's cart, shipping, payment, time-slot, store, profile, order,
 * discount, booking, incident and marketplace search endpoints as asynchronous calls that report
 * back through an ApiCallback. Most methods take an AbstractRequest built by the caller, stamp its
 * URL from getApiUrl() plus a path, optionally add query parameters, run it, and either forward
 * the body to callback.success or route the failure through handleAbstractRequestError. The order
 * list, order detail and cart methods instead use the inherited Retrofit service mService, enqueue
 * the call and inspect the HTTP status themselves. Paths come from two static prefixes or from the
 * inherited mMethods map, keyed by names such as "profileRequest". Ids and uuids are read from the
 * request object when the method is called, so they must be set before the call.
 */
package com.zenravel.mbv_commerce_plugin;

import android.util.Log;

import com.zenravel.client.android.mobyk.object.auth.DrupalConfigVo;
import com.zenravel.mbv_commerce_plugin.entity.AvailabilitySlots;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.mbv_commerce_plugin.entity.CartResponse;
import com.zenravel.mbv_commerce_plugin.entity.CategoryResponse;
import com.zenravel.mbv_commerce_plugin.entity.Discount;
import com.zenravel.mbv_commerce_plugin.entity.OrderDetail;
import com.zenravel.mbv_commerce_plugin.entity.PaymentMethod;
import com.zenravel.mbv_commerce_plugin.entity.ShippingMethod;
import com.zenravel.mbv_commerce_plugin.entity.Sponsorship;
import com.zenravel.mbv_commerce_plugin.entity.Store;
import com.zenravel.mbv_commerce_plugin.request.ApplyShippingServiceRequest;
import com.zenravel.mbv_commerce_plugin.request.AutocompleteSearchRequest;
import com.zenravel.mbv_commerce_plugin.request.BookingTableRequest;
import com.zenravel.mbv_commerce_plugin.request.CheckoutRequest;
import com.zenravel.mbv_commerce_plugin.request.CreateProfileRequest;
import com.zenravel.mbv_commerce_plugin.request.DeleteProfileRequest;
import com.zenravel.mbv_commerce_plugin.request.GetAvailabilitySlotsRequest;
import com.zenravel.mbv_commerce_plugin.request.GetAvailablePaymentMethodsRequest;
import com.zenravel.mbv_commerce_plugin.request.GetDiscountFromCoupon;
import com.zenravel.mbv_commerce_plugin.request.GetMarketPlaceHomeRequest;
import com.zenravel.mbv_commerce_plugin.request.GetOrdersResponse;
import com.zenravel.mbv_commerce_plugin.request.GetProfileRequest;
import com.zenravel.mbv_commerce_plugin.request.GetProfilesRequest;
import com.zenravel.mbv_commerce_plugin.request.GetShippingMethodsRequest;
import com.zenravel.mbv_commerce_plugin.request.GetSponsorshipLinkRequest;
import com.zenravel.mbv_commerce_plugin.request.GetStoreAvailabilitySlotsRequest;
import com.zenravel.mbv_commerce_plugin.request.GetStoreRequest;
import com.zenravel.mbv_commerce_plugin.request.GetStoresRequest;
import com.zenravel.mbv_commerce_plugin.request.LinkProfileToOrderRequest;
import com.zenravel.mbv_commerce_plugin.request.ReportIncidentRequest;
import com.zenravel.mbv_commerce_plugin.request.SearchCategoriesRequest;
import com.zenravel.mbv_commerce_plugin.request.SearchStoresRequest;
import com.zenravel.mbv_commerce_plugin.request.SetDefaultProfileRequest;
import com.zenravel.mbv_commerce_plugin.request.UpdateCartDataRequest;
import com.zenravel.mbv_commerce_plugin.request.UpdateProfileRequest;
import com.zenravel.mbv_commerce_plugin.request.response.AutocompleteSearchResponse;
import com.zenravel.mbv_commerce_plugin.request.response.GetAvailablePaymentMethodsResponse;
import com.zenravel.mbv_commerce_plugin.request.response.GetMarketPlaceHomeResponse;
import com.zenravel.mbv_commerce_plugin.request.response.GetProfileResponse;
import com.zenravel.mbv_commerce_plugin.request.response.GetProfilesResponse;
import com.zenravel.mbv_commerce_plugin.request.response.GetShippingMethodsResponse;
import com.zenravel.mbv_commerce_plugin.request.response.SearchStoresResponse;
import com.zenravel.mk_commons_plugin.api.AbstractRequest;
import com.zenravel.mk_commons_plugin.api.ApiError;
import com.zenravel.mk_commons_plugin.api.protocols.ApiCallback;
import com.zenravel.mk_commons_plugin.api.responses.ErrorResponse;
import com.zenravel.old_foodmarket.foodmarket.model.CheckoutResponse;
import com.zenravel.old_foodmarket.foodmarket.service.cart.api.RemoteDataSource;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on RemoteDataSource for getApiUrl(), mMethods, mService and the error hooks
 * handleHttpError, handleFMHttpException and handleApiError; none of them is declared here.
 */
public class CommerceRemoteDataSource extends RemoteDataSource {

    /**
     * Log tag, used only by the Log.e calls in requestCart2.
     */
    public final static String TAG = "CommerceRemote";

    /**
     * Static and not final, so these prefixes are shared by every instance and reassigning one
     * changes the URLs every instance builds afterwards. Each ends in a slash, so callers append
     * the id directly.
     */
    static String mbvCartEndpoint = "mbv_cart/";
    static String mbvStoreEndpoint = "mbv_restaurant/";

    /**
     * Holds no state of its own; both arguments go straight to the superclass.
     */
    public CommerceRemoteDataSource(DrupalConfigVo drupalConfigVo, Map<String, String> map) {
        super(drupalConfigVo, map);
    }

    /**
     * Builds "<api>/mbv_cart/<orderId>/payments"; for orderId "42" the path is
     * "mbv_cart/42/payments". The listener unwraps the response's list so the caller receives the
     * ArrayList itself, not the wrapper.
     */
    public void getAvailablePaymentMethods(String orderId, GetAvailablePaymentMethodsRequest getAvailablePaymentMethodsRequest, final ApiCallback<ArrayList<PaymentMethod>> callback){
        getAvailablePaymentMethodsRequest.setRequestUrl(getApiUrl(), mbvCartEndpoint + orderId + "/payments");

        getAvailablePaymentMethodsRequest.run(new AbstractRequest.IRequestListener<GetAvailablePaymentMethodsResponse>() {
            @Override
            public void onSuccess(GetAvailablePaymentMethodsResponse body) {
                // A null list is turned into a synthetic ApiError that still passes through
                // handleHttpError before callback.error, the same route server errors take. An
                // empty but non-null list counts as success.
                if(body.getAvailablePayments() != null){
                    ArrayList<PaymentMethod> paymentMethodsList = body.getAvailablePayments();
                    callback.success( paymentMethodsList);
                } else {
                    ApiError apiError = new ApiError("getAvailablePaymentMethods response is null","getAvailablePaymentMethods");
                    handleHttpError(apiError);
                    callback.error(apiError);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, ErrorResponse errorResponse) {
                handleAbstractRequestError(errorCode, errorMessage, errorResponse, callback);
            }
        });

    }

    /**
     * Same shape as getAvailablePaymentMethods but on "mbv_cart/<orderId>/shipping", unwrapping
     * getShippingMethods().
     */
    public void getShippingMethods(String orderId, GetShippingMethodsRequest getShippingMethodsRequest, final ApiCallback<ArrayList<ShippingMethod>> callback){
        getShippingMethodsRequest.setRequestUrl(getApiUrl(), mbvCartEndpoint + orderId + "/shipping");

        getShippingMethodsRequest.run(new AbstractRequest.IRequestListener<GetShippingMethodsResponse>() {
            @Override
            public void onSuccess(GetShippingMethodsResponse body) {
                // A null shipping list is reported as an error named "getShippingMethods"; an
                // empty list is passed on as success.
                if(body.getShippingMethods() != null){
                    ArrayList<ShippingMethod> shippingList = body.getShippingMethods();
                    callback.success( shippingList);
                } else{
                    ApiError apiError = new ApiError("getShippingMethods response is null","getShippingMethods");
                    handleHttpError(apiError);
                    callback.error(apiError);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, ErrorResponse errorResponse) {
                handleAbstractRequestError(errorCode, errorMessage, errorResponse, callback);
            }
        });
    }

    /**
     * Keys slots by order under "mbv_cart/<orderId>/slots" and passes the body on unchecked, null
     * included. getNextAvailabilitySlots builds a similar request keyed by store id instead.
     */
    @Deprecated
    public void getAvailabilitySlots(String orderId, GetAvailabilitySlotsRequest getShippingMethodsRequest, final ApiCallback<AvailabilitySlots> callback){
        getShippingMethodsRequest.setRequestUrl(getApiUrl(), mbvCartEndpoint + orderId + "/slots");
        getShippingMethodsRequest.run(new AbstractRequest.IRequestListener<AvailabilitySlots>() {
            @Override
            public void onSuccess(AvailabilitySlots body) {
                callback.success( body);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, ErrorResponse errorResponse) {
                 handleAbstractRequestError(errorCode, errorMessage, errorResponse, callback);
            }
        });
    }

    /**
     * Store id and shipping time are both read from the request object, so they must be filled in
     * before this call.
     */
    public void getNextAvailabilitySlots(GetStoreAvailabilitySlotsRequest getStoreAvailabilitySlotsRequest,
                                         final ApiCallback<AvailabilitySlots> callback){
        // For store id "7" the path becomes "mbv_restaurant/7/timeslots", using the store prefix
        // rather than the cart prefix.
        getStoreAvailabilitySlotsRequest.setRequestUrl(getApiUrl(), mbvStoreEndpoint + getStoreAvailabilitySlotsRequest.getStoreId() + "/timeslots");

        // ship_type is optional: it is added only for a non-null, non-empty shipping time, so ""
        // and null both send the request without it.
        if(getStoreAvailabilitySlotsRequest.getShippingTime() != null && !getStoreAvailabilitySlotsRequest.getShippingTime().isEmpty()){
            getStoreAvailabilitySlotsRequest.addUrlParams("ship_type",getStoreAvailabilitySlotsRequest.getShippingTime()  );
        }

        getStoreAvailabilitySlotsRequest.run(new AbstractRequest.IRequestListener<AvailabilitySlots>() {
            @Override
            public void onSuccess(AvailabilitySlots body) {
                callback.success( body);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, ErrorResponse errorResponse) {
                handleAbstractRequestError(errorCode, errorMessage, errorResponse, callback);
            }
        });
    }

    /**
     * Posts to the same "mbv_cart/<orderId>/shipping" path as getShippingMethods; the callback
     * receives a Cart instead of a method list.
     */
    public void applyShipping(ApplyShippingServiceRequest applyShippingServiceRequest, final ApiCallback<Cart> callback){
        applyShippingServiceRequest.setRequestUrl(getApiUrl(), mbvCartEndpoint +applyShippingServiceRequest.getOrderId() + "/shipping");
        // uuid is added on every call without a check, unlike the conditional parameters in
        // getNextAvailabilitySlots, getSponsorshipLink and getDiscountFromCoupon.
        applyShippingServiceRequest.addUrlParams("uuid",	applyShippingServiceRequest.getUuid());
        applyShippingServiceRequest.run(new AbstractRequest.IRequestListener<Cart>() {
            @Override
            public void onSuccess(Cart body) {
                callback.success( body);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, ErrorResponse errorResponse) {
                handleAbstractRequestError(errorCode, errorMessage, errorResponse, callback);
            }
        });
    }

    /**
     * The path has no suffix, so for orderId "42" it is just "mbv_cart/42"; the uuid query
     * parameter is added as in applyShipping.
     */
    public void updateCartData(UpdateCartDataRequest updateCartDataRequest, final ApiCallback<CheckoutResponse> callback){
        updateCartDataRequest.setRequestUrl(getApiUrl(), mbvCartEndpoint +updateCartDataRequest.getOrderId());
        updateCartDataRequest.addUrlParams("uuid",	updateCartDataRequest.getUuid());
        updateCartDataRequest.run(new AbstractRequest.IRequestListener<CheckoutResponse>() {
            @Override
            public void onSuccess(CheckoutResponse body) {
                callback.success( body);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, ErrorResponse errorResponse) {
                handleAbstractRequestError(errorCode, errorMessage, errorResponse, callback);
            }
        });
    }

    public void checkout(CheckoutRequest checkoutRequest, final ApiCallback<CheckoutResponse> callback){
        // The final path segment comes from mMethods under "checkoutRequest". For orderId "42" and
        // a mapped value "checkout", the path is "mbv_cart/42/checkout"; a missing key
        // concatenates as the text "null".
        checkoutRequest.setRequestUrl(getApiUrl(), mbvCartEndpoint +checkoutRequest.getOrderId()+ "/" + mMethods.get("checkoutRequest"));
        checkoutRequest.addUrlParams("uuid",	checkoutRequest.getUuid());
        checkoutRequest.run(new AbstractRequest.IRequestListener<CheckoutResponse>() {
            @Override
            public void onSuccess(CheckoutResponse body) {
                callback.success( body);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, ErrorResponse errorResponse) {
                handleAbstractRequestError(errorCode, errorMessage, errorResponse, callback);
            }
        });
    }

    /**
     * The URL is the mapped "restaurantMarketPlaceRequest" path alone; any filtering is whatever
     * the request object itself carries.
     */
    public void searchStores(SearchStoresRequest searchStoreRequest, final ApiCallback<SearchStoresResponse> callback){

        searchStoreRequest.setRequestUrl(getApiUrl(),  mMethods.get("restaurantMarketPlaceRequest"));

        searchStoreRequest.run(new AbstractRequest.IRequestListener<SearchStoresResponse>() {
            @Override
            public void onSuccess(SearchStoresResponse body) {
                body.getStores();
                // The whole response wrapper goes to the caller, not just its store list.
                callback.success(body);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, ErrorResponse errorResponse) {
                handleAbstractRequestError(errorCode, errorMessage, errorResponse, callback);
            }
        });

    }

    /**
     * Uses the same "restaurantRequest" path as getStore, but without an id, and expects a JSON
     * array in the response.
     */
    public void getStores(GetStoresRequest getStoresRequest, final ApiCallback<ArrayList<Store>> callback){

        getStoresRequest.setRequestUrl(getApiUrl(),  mMethods.get("restaurantRequest"));

        getStoresRequest.run(new AbstractRequest.IRequestListener<Store[]>() {
            @Override
            public void onSuccess(Store[] body) {

                // Copies the array into a list in server order. An empty array gives an empty list
                // and still counts as success.
                ArrayList<Store> list = new ArrayList<>();

                for(int i= 0; i < body.length; i++){
                    list.add(body[i]);
                }

                callback.success(list);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, ErrorResponse errorResponse) {
                handleAbstractRequestError(errorCode, errorMessage, errorResponse, callback);
            }
        });

    }

    public void getStore(GetStoreRequest getStoreRequest, final ApiCallback<Store> callback){

        // For id "15" and a mapped value "restaurants", the path becomes "restaurants/15".
        getStoreRequest.setRequestUrl(getApiUrl(),  mMethods.get("restaurantRequest")+"/"+getStoreRequest.getId());

        getStoreRequest.run(new AbstractRequest.IRequestListener<Store>() {
            @Override
            public void onSuccess(Store body) {
                callback.success(body);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, ErrorResponse errorResponse) {
                handleAbstractRequestError(errorCode, errorMessage, errorResponse, callback);
            }
        });

    }

    /**
     * Common failure path for every AbstractRequest call. It takes a raw ApiCallback so one helper
     * serves callbacks of any result type. Every branch builds exactly one ApiError, passes it to
     * handleHttpError and then to callback.error, in that order.
     */
    private void handleAbstractRequestError(int errorCode, String errorMessage, ErrorResponse errorResponse, ApiCallback callback){
        System.out.println(errorCode);
        if(errorResponse != null){
            // The server's error body is used only when both fields are present. For example,
            // error "invalid_coupon" with message "Expired" gives ApiError("Expired",
            // "invalid_coupon").
            if(errorResponse.getError() != null && errorResponse.getMessage() != null){
                ApiError apiError = new ApiError(errorResponse.getMessage(),errorResponse.getError());
                handleHttpError(apiError);
                callback.error(apiError);
            } else {
                // An error body with either field null falls back to the listener's message and
                // numeric code; code 404 with message "Not Found" gives ApiError("Not Found",
                // "404").
                ApiError apiError = new ApiError(errorMessage, errorCode + "");
                handleHttpError(apiError);
                callback.error(apiError);
            }
        } else {
            // With no parsed error body at all, the result has the same form as the fallback
            // above.
            ApiError apiError = new ApiError(errorMessage, errorCode+"");
            handleHttpError(apiError);
            callback.error(apiError);
        }
    }

    /**
     * Uses Retrofit directly instead of an AbstractRequest; the base path comes from mMethods
     * under "orderRequest", and paging, filter and sort values are passed to mService.getOrders in
     * the order received.
     */
    public void newGetOrders(String uuid, int page, int max, String filter, String orderBy, final ApiCallback<GetOrdersResponse> callback){
        String ordersUrl = mMethods.get("orderRequest");
        Call<GetOrdersResponse> apiCall = mService.getOrders(ordersUrl, uuid, page, max, filter, orderBy);
        apiCall.enqueue(new Callback<GetOrdersResponse>() {
            public void onResponse(Call<GetOrdersResponse> call, Response<GetOrdersResponse> response) {
                // Retrofit calls onResponse for any HTTP reply, error statuses included, so the
                // status is checked here. Any code of 400 or above goes to handleFMHttpException
                // instead of reading a body.
                if(response.raw().code() >= 400){
                    handleFMHttpException(response, callback);
                } else {
                    GetOrdersResponse result = response.body();
                    // A status below 400 with no parsed body, such as an empty reply, is also
                    // treated as a failure.
                    if(result != null){
                        response.body().getOrders();
                        callback.success(result);
                    } else {
                        handleFMHttpException(response, callback);
                    }
                }
            }

            // Transport-level failures, where no HTTP response arrives, are wrapped as serverError
            // directly; requestCart2 delegates this case to handleApiError instead.
            public void onFailure(Call<GetOrdersResponse> call, Throwable t) {
                callback.error( new ApiError(t, ApiError.ApiErrorType.serverError));
            }
        });
    }

    /**
     * Appends the order id to the "orderRequest" path, so orderId "42" with mapped value "orders"
     * gives "orders/42"; the uuid goes to the service as a separate argument.
     */
    public void newGetOrderDetail(String uuid, String orderId, final ApiCallback<OrderDetail> callback){
        String url = mMethods.get("orderRequest") + "/" +  orderId;
        Call<OrderDetail> apiCall = mService.getOrderDetails(url, uuid);
        apiCall.enqueue(new Callback<OrderDetail>() {
            public void onResponse(Call<OrderDetail> call, Response<OrderDetail> response) {
                // Same status handling as newGetOrders: a status of 400 or above, or a null body,
                // ends in handleFMHttpException.
                if(response.raw().code() >= 400){
                    handleFMHttpException(response, callback);
                } else {
                    OrderDetail result = response.body();
                    if(result != null){
                        callback.success(result);
                    } else {
                        handleFMHttpException(response, callback);
                    }
                }
            }

            public void onFailure(Call<OrderDetail> call, Throwable t) {
                callback.error( new ApiError(t, ApiError.ApiErrorType.serverError));
            }
        });
    }

    /**
     * The caller's argument order (method, uuid, orderId, locale) differs from the service's (url,
     * method, locale, uuid, orderId); swapping them here would send values under the wrong
     * parameter.
     */
    public void requestCart2(String method, String uuid, String orderId, String locale, final ApiCallback<CartResponse> callback){
        Call<CartResponse> apiCall = mService.requestCart2(mMethods.get("cartRequest"), method, locale, uuid, orderId);
        apiCall.enqueue(new Callback<CartResponse>() {
            public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                if(response.raw().code() >= 400){
                    handleFMHttpException(response, callback);
                } else {
                    // Both null paths log under TAG before handing the response to
                    // handleFMHttpException, so an empty cart reply shows up in logcat as well as
                    // in the callback.
                    if(response.body() != null){
                        CartResponse cart = response.body();
                        if(cart != null){
                            callback.success(cart);
                        } else {
                            Log.e(TAG, "onResponse: cart == null ...");
                            handleFMHttpException(response, callback);
                        }
                    } else {
                        Log.e(TAG, "onResponse: response.body() == null ...");
                        handleFMHttpException(response, callback);
                    }
                }
            }
            // Network or conversion failures go to the inherited handleApiError rather than a
            // locally built ApiError.
            public void onFailure(Call<CartResponse> call, Throwable t) {
                handleApiError(t, callback);
            }
        });
    }

    /**
     * Lists profiles at the mapped "profileRequest" path; createProfile uses the same bare path,
     * while get, update, delete and set-default append the profile id.
     */
    public void getProfiles(GetProfilesRequest getProfilesRequest, final ApiCallback<GetProfilesResponse> callback){

        getProfilesRequest.setRequestUrl(getApiUrl(),  mMethods.get("profileRequest"));

        getProfilesRequest.run(new AbstractRequest.IRequestListener<GetProfilesResponse>() {
            @Override
            public void onSuccess(GetProfilesResponse body) {
                callback.success(body);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, ErrorResponse errorResponse) {
                handleAbstractRequestError(errorCode, errorMessage, errorResponse, callback);
            }
        });

    }

    public void getProfile(GetProfileRequest getProfileRequest, final ApiCallback<GetProfileResponse> callback){

        // For id "3" and a mapped value "profiles", the path becomes "profiles/3".
        getProfileRequest.setRequestUrl(getApiUrl(),  mMethods.get("profileRequest") + "/"+getProfileRequest.getId());

        getProfileRequest.run(new AbstractRequest.IRequestListener<GetProfileResponse>() {
            @Override
            public void onSuccess(GetProfileResponse body) {
                callback.success(body);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, ErrorResponse errorResponse) {
                handleAbstractRequestError(errorCode, errorMessage, errorResponse, callback);
            }
        });

    }

    /**
     * Targets the same URL as getProfiles; the two calls are told apart only by what the request
     * objects send.
     */
    public void createProfile(CreateProfileRequest createProfileRequest, final ApiCallback<GetProfileResponse> callback){

        createProfileRequest.setRequestUrl(getApiUrl(),  mMethods.get("profileRequest"));

        createProfileRequest.run(new AbstractRequest.IRequestListener<GetProfileResponse>() {
            @Override
            public void onSuccess(GetProfileResponse body) {
                callback.success(body);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, ErrorResponse errorResponse) {
                handleAbstractRequestError(errorCode, errorMessage, errorResponse, callback);
            }
        });

    }

    /**
     * Addressed by profile id like getProfile; the callback receives the server's Boolean, passed
     * on unchanged.
     */
    public void deleteProfile(DeleteProfileRequest deleteProfileRequest, final ApiCallback<Boolean> callback){

        deleteProfileRequest.setRequestUrl(getApiUrl(),  mMethods.get("profileRequest") +"/"+deleteProfileRequest.getId());

        deleteProfileRequest.run(new AbstractRequest.IRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean body) {
                callback.success(body);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, ErrorResponse errorResponse) {
                handleAbstractRequestError(errorCode, errorMessage, errorResponse, callback);
            }
        });

    }

    /**
     * Uses the same "<profileRequest>/<id>" URL as getProfile and deleteProfile and returns the
     * updated profile wrapper.
     */
    public void updateProfile(UpdateProfileRequest updateProfileRequest, final ApiCallback<GetProfileResponse> callback){

        updateProfileRequest.setRequestUrl(getApiUrl(),  mMethods.get("profileRequest") +"/"+updateProfileRequest.getId());

        updateProfileRequest.run(new AbstractRequest.IRequestListener<GetProfileResponse>() {
            @Override
            public void onSuccess(GetProfileResponse body) {
                callback.success(body);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, ErrorResponse errorResponse) {
                handleAbstractRequestError(errorCode, errorMessage, errorResponse, callback);
            }
        });

    }

    public void setDefaultProfile(SetDefaultProfileRequest setDefaultProfileRequest, final ApiCallback<Boolean> callback){

        // For id "3" and a mapped value "profiles", the path becomes "profiles/3/default".
        setDefaultProfileRequest.setRequestUrl(getApiUrl(),  mMethods.get("profileRequest")+"/" +setDefaultProfileRequest.getId()+"/default");

        setDefaultProfileRequest.run(new AbstractRequest.IRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean body) {
                callback.success(body);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, ErrorResponse errorResponse) {
                handleAbstractRequestError(errorCode, errorMessage, errorResponse, callback);
            }
        });

    }

    /**
     * Shares the "orderRequest" base with newGetOrderDetail but goes through AbstractRequest, so
     * its errors follow handleAbstractRequestError, not handleFMHttpException; for order "42" and
     * mapped value "orders" the path is "orders/42/profile".
     */
    public void linkProfileToOrder(LinkProfileToOrderRequest linkProfileToOrderRequest, final ApiCallback<Boolean> callback){

        linkProfileToOrderRequest.setRequestUrl(getApiUrl(),  mMethods.get("orderRequest")+"/" +linkProfileToOrderRequest.getOrderId()+ "/profile");

        linkProfileToOrderRequest.run(new AbstractRequest.IRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean body) {
                callback.success(body);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, ErrorResponse errorResponse) {
                handleAbstractRequestError(errorCode, errorMessage, errorResponse, callback);
            }
        });

    }

    public void getSponsorshipLink(GetSponsorshipLinkRequest getSponsorshipLinkRequest, final ApiCallback<Sponsorship> callback){

        // The user id sits inside the path; for user "9" and a mapped value "discounts", the path
        // is "discounts/9/referral".
        getSponsorshipLinkRequest.setRequestUrl(getApiUrl(),  mMethods.get("discountRequest") + "/"+getSponsorshipLinkRequest.getUserId()+"/referral");

        // The store filter is optional and is added only when the store id is non-null and
        // non-empty.
        if(getSponsorshipLinkRequest.getStoreId() != null && !getSponsorshipLinkRequest.getStoreId().isEmpty()){
            getSponsorshipLinkRequest.addUrlParams("store",getSponsorshipLinkRequest.getStoreId() );
        }

        getSponsorshipLinkRequest.run(new AbstractRequest.IRequestListener<Sponsorship>() {
            @Override
            public void onSuccess(Sponsorship body) {
                callback.success(body);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, ErrorResponse errorResponse) {
                handleAbstractRequestError(errorCode, errorMessage, errorResponse, callback);
            }
        });

    }

    /**
     * Hits the bare "discountRequest" path, the same base that getSponsorshipLink extends.
     */
    public void getDiscountFromCoupon(GetDiscountFromCoupon getDiscountFromCoupon, final ApiCallback<Discount> callback){

        getDiscountFromCoupon.setRequestUrl(getApiUrl(),  mMethods.get("discountRequest"));

        // With a null or empty coupon, no coupon_code is sent and the request still runs.
        if(getDiscountFromCoupon.getCoupon() != null && !getDiscountFromCoupon.getCoupon().isEmpty()){
            getDiscountFromCoupon.addUrlParams("coupon_code",getDiscountFromCoupon.getCoupon() );
        }

        getDiscountFromCoupon.run(new AbstractRequest.IRequestListener<Discount>() {
            @Override
            public void onSuccess(Discount body) {
                callback.success(body);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, ErrorResponse errorResponse) {
                handleAbstractRequestError(errorCode, errorMessage, errorResponse, callback);
            }
        });

    }


    public void bookTable(BookingTableRequest bookingTableRequest, final ApiCallback<Boolean> callback){

        // The id from the request is placed between the mapped "bookingRequest" path and
        // "/booking"; id "15" with mapped value "restaurants" gives "restaurants/15/booking".
        bookingTableRequest.setRequestUrl(getApiUrl(),  mMethods.get("bookingRequest") + "/"+bookingTableRequest.getId()+"/booking");

        bookingTableRequest.run(new AbstractRequest.IRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean body) {
                callback.success(body);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, ErrorResponse errorResponse) {
                handleAbstractRequestError(errorCode, errorMessage, errorResponse, callback);
            }
        });

    }

    public void reportIncident(ReportIncidentRequest reportIncidentRequest, final ApiCallback<Boolean> callback){

        // Uses the mapped path alone; the incident details travel in the request object as built
        // by the caller.
        reportIncidentRequest.setRequestUrl(getApiUrl(),  mMethods.get("reportIncidentRequest"));

        reportIncidentRequest.run(new AbstractRequest.IRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean body) {
                callback.success(body);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, ErrorResponse errorResponse) {
                handleAbstractRequestError(errorCode, errorMessage, errorResponse, callback);
            }
        });

    }



    /**
     * Fetches the marketplace home payload from the "homeMarketPlace" path and forwards it without
     * inspection.
     */
    public void getMarketPlaceHome(GetMarketPlaceHomeRequest getMarketPlaceHomeRequest, final ApiCallback<GetMarketPlaceHomeResponse> callback){

        getMarketPlaceHomeRequest.setRequestUrl(getApiUrl(),  mMethods.get("homeMarketPlace"));

        getMarketPlaceHomeRequest.run(new AbstractRequest.IRequestListener<GetMarketPlaceHomeResponse>() {
            @Override
            public void onSuccess(GetMarketPlaceHomeResponse body) {
                callback.success(body);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, ErrorResponse errorResponse) {
                handleAbstractRequestError(errorCode, errorMessage, errorResponse, callback);
            }
        });

    }

    /**
     * Like getMarketPlaceHome, the URL is only the mapped "searchCategories" path; the response is
     * passed on unchanged.
     */
    public void searchCategories(SearchCategoriesRequest searchCategoriesRequest, final ApiCallback<CategoryResponse> callback){

        searchCategoriesRequest.setRequestUrl(getApiUrl(),  mMethods.get("searchCategories"));

        searchCategoriesRequest.run(new AbstractRequest.IRequestListener<CategoryResponse>() {
            @Override
            public void onSuccess(CategoryResponse body) {
                callback.success(body);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, ErrorResponse errorResponse) {
                handleAbstractRequestError(errorCode, errorMessage, errorResponse, callback);
            }
        });

    }

    /**
     * Uses the "autocompleteSearch" path and adds no parameters, so the query must already be set
     * on the request object.
     */
    public void autocompleteSearch(AutocompleteSearchRequest autocompleteSearchRequest, final ApiCallback<AutocompleteSearchResponse> callback){

        autocompleteSearchRequest.setRequestUrl(getApiUrl(),  mMethods.get("autocompleteSearch"));

        autocompleteSearchRequest.run(new AbstractRequest.IRequestListener<AutocompleteSearchResponse>() {
            @Override
            public void onSuccess(AutocompleteSearchResponse body) {
                callback.success(body);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, ErrorResponse errorResponse) {
                handleAbstractRequestError(errorCode, errorMessage, errorResponse, callback);
            }
        });

    }

}
