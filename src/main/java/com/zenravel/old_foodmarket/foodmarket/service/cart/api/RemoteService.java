/*
 * Retrofit interface declaring the HTTP endpoints for restaurants, home catalog, discounts, carts,
 * orders, coupons, checkout, payment and the user session. Most methods take the endpoint path as
 * an encoded "url" path parameter, so callers pass relative paths containing slashes without them
 * being escaped. Session identity travels in the Cookie header, and calls that change server state
 * also send an X-CSRF-Token header. The user/login, user/logout, user/token and mbv_order
 * endpoints use fixed paths. Each method returns a Retrofit Call that the caller executes or
 * enqueues.
 */
package com.zenravel.old_foodmarket.foodmarket.service.cart.api;

import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.mbv_commerce_plugin.entity.Discount;
import com.zenravel.mbv_commerce_plugin.entity.OrderDetail;
import com.zenravel.mbv_commerce_plugin.request.GetOrdersResponse;
import com.zenravel.old_foodmarket.foodmarket.model.CheckoutResponse;
import com.zenravel.old_foodmarket.foodmarket.model.OldOrder;
import com.zenravel.old_foodmarket.foodmarket.model.OldOrderDetail;
import com.zenravel.old_foodmarket.foodmarket.model.PaygreenResponse;
import com.zenravel.old_foodmarket.foodmarket.model.Restaurant;
import com.zenravel.old_foodmarket.foodmarket.model.admin.OrderAdmin;
import com.zenravel.old_foodmarket.foodmarket.model.admin.OrderResponse;
import com.zenravel.old_foodmarket.foodmarket.service.cart.model.CartResponse;
import com.zenravel.old_foodmarket.foodmarket.service.cart.model.HomeResponse;
import com.zenravel.old_foodmarket.foodmarket.service.cart.model.LoginResponse;
import com.zenravel.old_foodmarket.foodmarket.service.cart.model.OldGetOrdersResponse;
import com.zenravel.old_foodmarket.foodmarket.service.cart.model.TokenResponse;
import com.zenravel.old_foodmarket.foodmarket.service.cart.model.UpdateCartResponse;
import com.zenravel.old_foodmarket.foodmarket.service.cart.model.braintree.BrainTreeTokenResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RemoteService {
    /**
     * "url" is inserted as given while nid is escaped, so url "api/restaurant" and nid "12"
     * request api/restaurant/12 relative to the base URL.
     */
    @GET("{url}/{nid}")
    Call<Restaurant> restaurant(@Path(value = "url", encoded = true) String url, @Header("Cookie") String cookie, @Path("nid") String nid);
    @GET("{url}")
    Call<HomeResponse> home(@Path(value = "url", encoded = true) String url, @Header("Cookie") String cookie, @Query("with_catalog") String with_catalog, @Query("store") String store);

    @GET("{url}")
    Call<ArrayList<Discount>> discounts(@Path(value = "url", encoded = true) String url, @Header("Cookie") String cookie, @Query("coupon_code") String coupon_code, @Query("user") String user);

    @GET("{url}/{discountId}")
    Call<Discount> discount(@Path(value = "url", encoded = true) String url, @Header("Cookie") String cookie, @Path("discountId") String discountId);

    /**
     * Same request as requestCart; the two differ only in the response type the body is converted
     * to.
     */
    @GET("{url}")
    Call<com.zenravel.mbv_commerce_plugin.entity.CartResponse> requestCart2(@Path(value = "url", encoded = true) String url, @Header("Cookie") String cookie, @Query("uuid") String uuid, @Query("store") String store, @Query("ship_type") String ship_type);

    @GET("{url}")
    Call<CartResponse> requestCart(@Path(value = "url", encoded = true) String url, @Header("Cookie") String cookie, @Query("uuid") String uuid, @Query("store") String store, @Query("ship_type") String ship_type);

    @GET("{url}")
    Call<OldGetOrdersResponse> orders(@Path(value = "url", encoded = true) String url, @Header("Cookie") String cookie, @Query("start") int start, @Query("max") int max, @Query("order_direction") String order_direction);

    /**
     * Like orders, but adds a status filter and converts the body into the commerce plugin's
     * response type.
     */
    @GET("{url}")
    Call<GetOrdersResponse> getOrders(@Path(value = "url", encoded = true) String url, @Header("Cookie") String cookie, @Query("start") int start, @Query("max") int max, @Query("order_direction") String order_direction, @Query("status") String status);

    @GET("{url}")
    Call<OldOrderDetail> orderDetails(@Path(value = "url", encoded = true) String url, @Header("Cookie") String cookie);

    @GET("{url}")
    Call<OrderDetail> getOrderDetails(@Path(value = "url", encoded = true) String url, @Header("Cookie") String cookie);

    @FormUrlEncoded
    @POST("{url}/{orderId}/apply_coupon")
    Call<OldOrderDetail> applyCoupon(@Path(value = "url", encoded = true) String url, @Header("Cookie") String cookie, @Header("X-CSRF-Token") String csrfToken, @Path("orderId") String orderId, @Field("coupon_code") String coupon_code);

    @FormUrlEncoded
    @POST("{url}/{orderId}/remove_coupon")
    Call<OldOrderDetail> removeCoupon(@Path(value = "url", encoded = true) String url, @Header("Cookie") String cookie, @Header("X-CSRF-Token") String csrfToken, @Path("orderId") String orderId, @Field("coupon_code") String coupon_code);

    /**
     * pickup_time and payment_type are sent without further encoding, so callers must pre-encode
     * them; uuid goes in the query string even though this is a POST.
     */
    @FormUrlEncoded
    @POST("{url}")
    Call<CheckoutResponse> checkout(@Path(value = "url", encoded = true) String url, @Header("Cookie") String cookie, @Header("X-CSRF-Token") String csrfToken, @Field(value = "pickup_time", encoded = true) String pickup_time, @Query("uuid") String uuid, @Field(value = "payment_type", encoded =
            true) String paymentType);

    @FormUrlEncoded
    @POST("{url}")
    Call<PaygreenResponse> paygreen(@Path(value = "url", encoded = true) String url, @Header("Cookie") String cookie, @Header("X-CSRF-Token") String csrfToken, @Field("order_id") String order_id, @Field("paymentType") String paymentType);

    /**
     * With encoded=true the map's keys and values are written into the form body as given, values
     * converted with toString; Retrofit rejects a map containing a null key or value.
     */
    @FormUrlEncoded
    @POST("{url}")
    Call<BrainTreeTokenResponse> brainTreeToken(@Path(value = "url", encoded = true) String url, @Header("Cookie") String cookie, @Header("X-CSRF-Token") String csrfToken, @FieldMap(encoded =
            true) HashMap<String, Object> request);

    @FormUrlEncoded
    @POST("{url}")
    Call<Cart> pay(@Path(value = "url", encoded = true) String url, @Header("Cookie") String cookie, @Header("X-CSRF-Token") String csrfToken, @FieldMap(encoded = true) HashMap<String, Object> request);

    @FormUrlEncoded
    @PUT("{url}")
    Call<UpdateCartResponse> updatePanierItem(@Path(value = "url", encoded = true) String url, @Header("Cookie") String cookie, @Header("X-CSRF-Token") String csrfToken, @FieldMap(encoded =
            true) HashMap<String, Object> request);

    /**
     * Fixed path relative to the base URL; the credentials are form fields and the CSRF token
     * travels as a header.
     */
    @FormUrlEncoded
    @POST("user/login")
    Call<LoginResponse> login(@Header("X-CSRF-Token") String csrfToken, @Field("username") String username, @Field("password") String password);

    /**
     * Returns the raw body without conversion and sends no Cookie header parameter.
     */
    @GET("user/logout")
    Call<ResponseBody> logout();

    /**
     * A null cookie makes Retrofit omit the header; DrupalManager passes null for an anonymous
     * token and a session cookie for a session-bound one.
     */
    @POST("user/token")
    Call<TokenResponse> requestToken(@Header("Cookie") String cookie);

    @FormUrlEncoded
    @POST("{url}")
    Call<UpdateCartResponse> addMultiItemToPanier(@Path(value = "url", encoded = true) String url, @Header("Cookie") String cookie, @Header("X-CSRF-Token") String csrfToken, @FieldMap(encoded =
            true) HashMap<String, Object> request);

    /**
     * Deletes url/id, with the cart uuid sent as a query parameter.
     */
    @DELETE("{url}/{id}")
    Call<Cart> clearCart(@Path(value = "url", encoded = true) String url, @Path("id") String id, @Header("Cookie") String cookie,@Header("X-CSRF-Token") String csrfToken, @Query("uuid") String uuid);

    /**
     * The item to delete is identified entirely by the url the caller builds.
     */
    @DELETE("{url}")
    Call<UpdateCartResponse> deletePanierItem(@Path(value = "url", encoded = true) String url, @Header("Cookie") String cookie, @Header("X-CSRF-Token") String csrfToken);

    /**
     * Paging uses start and max, so offset 20 with max 10 sends start=20&max=10.
     */
    @GET("mbv_order")
    Call<OrderResponse> requestOrdersByStatus(@Header("Cookie") String cookie, @Query("status") String orderStatus, @Query("order_sort") String order_sort, @Query("order_direction") String order_direction, @Query("start") int offset, @Query("max") int max);

    @GET("mbv_order/{id}")
    Call<OldOrder> requestOrderDetail(@Header("Cookie") String cookie, @Path("id") String id);

    /**
     * Same endpoint as requestOrderDetail; only the converted response type differs.
     */
    @GET("mbv_order/{id}")
    Call<OrderAdmin> requestOrderAdminDetail(@Header("Cookie") String cookie, @Path("id") String orderId);

    /**
     * The new status is sent as a form field in a PUT body to mbv_order/{id}.
     */
    @FormUrlEncoded
    @PUT("mbv_order/{id}")
    Call<OrderAdmin> changeOrderStatus(@Header("Cookie") String cookie, @Header("X-CSRF-Token") String csrfToken, @Path("id") String orderId, @Field("status") String status);

    /**
     * Returns the whole list at once, with no paging parameters.
     */
    @GET("{url}")
    Call<List<Restaurant>> restaurants(@Path(value = "url", encoded = true) String url, @Header("Cookie") String cookie);
}
