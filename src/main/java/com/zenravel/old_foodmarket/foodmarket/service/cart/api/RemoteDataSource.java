/*
 * Wraps a Retrofit RemoteService in callback-style methods for the cart, checkout, payment, order,
 * restaurant, home and discount endpoints. The constructor builds a Gson instance with custom
 * deserializers and an OkHttp client that adds a User-Agent header, and it stores the credentials
 * and a map from request names to relative paths. Each public call is enqueued asynchronously; on
 * Android, Retrofit delivers the callbacks on the main thread. A status below 400 with a usable
 * body goes to ApiCallback.success. A status of 400 or more, or a missing body or field, goes
 * through handleFMHttpException, which posts an HttpError on the EventBus and then calls error.
 * Transport failures go through handleApiError in the same way. All fields are set once in the
 * constructor and only read afterwards.
 */
package com.zenravel.old_foodmarket.foodmarket.service.cart.api;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.facade.accessor.ContextAccessorFacade;
import com.zenravel.client.android.mobyk.facade.accessor.EntityContentAccessorFacade;
import com.zenravel.client.android.mobyk.object.auth.DrupalConfigVo;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.utils.ApplicationUtils;
import com.zenravel.commons.utils.HttpError;
import com.zenravel.commons.utils.UserAgentUtils;
import com.zenravel.mbv_commerce_plugin.MBVCommerceException;
import com.zenravel.mbv_commerce_plugin.R;
import com.zenravel.mbv_commerce_plugin.base.ErrorCodes;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.mbv_commerce_plugin.entity.Discount;
import com.zenravel.mbv_commerce_plugin.entity.SimpleCartItem;
import com.zenravel.mk_commons_plugin.api.ApiError;
import com.zenravel.mk_commons_plugin.api.protocols.ApiCallback;
import com.zenravel.old_foodmarket.foodmarket.model.CheckoutResponse;
import com.zenravel.old_foodmarket.foodmarket.model.OldOrder;
import com.zenravel.old_foodmarket.foodmarket.model.OldOrderDetail;
import com.zenravel.old_foodmarket.foodmarket.model.PaygreenResponse;
import com.zenravel.old_foodmarket.foodmarket.model.Restaurant;
import com.zenravel.old_foodmarket.foodmarket.model.admin.OrderAdmin;
import com.zenravel.old_foodmarket.foodmarket.model.admin.OrderResponse;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMHttpException;
import com.zenravel.old_foodmarket.foodmarket.service.cart.model.Body;
import com.zenravel.old_foodmarket.foodmarket.service.cart.model.CartResponse;
import com.zenravel.old_foodmarket.foodmarket.service.cart.model.HomeResponse;
import com.zenravel.old_foodmarket.foodmarket.service.cart.model.Image;
import com.zenravel.old_foodmarket.foodmarket.service.cart.model.LoginResponse;
import com.zenravel.old_foodmarket.foodmarket.service.cart.model.OldGetOrdersResponse;
import com.zenravel.old_foodmarket.foodmarket.service.cart.model.TokenResponse;
import com.zenravel.old_foodmarket.foodmarket.service.cart.model.UpdateCartResponse;
import com.zenravel.old_foodmarket.foodmarket.service.cart.model.braintree.BrainTreeTokenResponse;
import com.zenravel.old_foodmarket.foodmarket.service.cart.utils.CustomBodyDeserializer;
import com.zenravel.old_foodmarket.foodmarket.service.cart.utils.CustomThumbnailDeserializer;
import com.zenravel.old_foodmarket.foodmarket.service.cart.utils.HomeResponseDeserializer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One instance serves every request; the methods share only the fields set in the constructor.
 */
public class RemoteDataSource {
    /**
     * The log tag is the fully qualified class name.
     */
    private static final String TAG = RemoteDataSource.class.getName();
    /**
     * The Retrofit base URL, which is also the prefix for the promotion URL in the discount and
     * coupon methods.
     */
    protected final String mApiUrl;
    /**
     * Sent together with mPassword by login only.
     */
    protected final String mLogin;
    protected final String mPassword;
    /**
     * Built by Retrofit from the RemoteService interface in the constructor. It is not final, so
     * subclasses could replace it.
     */
    protected RemoteService mService;

    /**
     * Maps request names to relative paths. The keys read here are cartRequest, addToCartRequest,
     * updateCartItem, braintreeRequest, checkoutRequest, transactionRequest, orderRequest,
     * restaurantRequest, homeRequest and paygreenRequest. A missing key gives null, and string
     * concatenation turns that into the text "null" inside the built path.
     */
    protected Map<String, String> mMethods;

    /**
     * verifyError matches these markers as substrings of the HTTP reason phrase, not of the
     * response body. They are instance fields rather than static constants.
     */
    public final String SERVER_ERROR_PRODUCT_ID_EMPTY = "PRODUCT_ID_EMPTY";
    public final String SERVER_ERROR_PRODUCT_RESTRICTION_UNAVAILABLE = "PRODUCT_RESTRICTION_UNAVAILABLE";
    public final String SERVER_ERROR_PRODUCT_UNAVAILABLE = "PRODUCT_UNAVAILABLE";

    /**
     * Pulls the endpoint, login and password from the config object and delegates to the
     * four-argument constructor.
     */
    public RemoteDataSource(DrupalConfigVo drupalConfigVo, final Map<String, String> methods){
        this(drupalConfigVo.getUrlEndpoint(), drupalConfigVo.getLogin(), drupalConfigVo.getPassword(), methods);
    }

    /**
     * Wraps only the raw status code. Callers also use it for responses below 400 whose body or
     * cart is missing, and in that case the FMHttpException carries the success code, for example
     * 200.
     */
    protected void handleFMHttpException(Response response, ApiCallback apiCallback) {
        ApiError apiError = new ApiError(new FMHttpException(response.raw().code()));
        // Posting comes before the callback, so global subscribers see the error before the
        // caller's own error handler runs.
        this.handleHttpError(apiError);
        apiCallback.error(apiError);
    }

    /**
     * The EventBus post lets any registered subscriber react to errors without knowing which
     * caller failed. A plain post, unlike a sticky post, is dropped when no subscriber is
     * registered at that moment.
     */
    protected void handleHttpError(ApiError e) {
        MBVCommerceException exception = new MBVCommerceException(e);
        HttpError event = new HttpError(exception);
        EventBus.getDefault().post(event);
    }

    /**
     * Used for Retrofit onFailure throwables, such as network or body conversion errors. These are
     * always tagged serverError, then handled like HTTP errors.
     */
    protected void handleApiError(final Throwable throwable, final ApiCallback callback) {
        ApiError apiError = new ApiError(throwable, ApiError.ApiErrorType.serverError);
        this.handleHttpError(apiError);
        callback.error(apiError);
    }

    /**
     * Retrofit requires the base URL to end with "/" and throws IllegalArgumentException
     * otherwise. The promotion URLs are also built by plain concatenation: "base/" +
     * "mbv_promotion" gives "base/mbv_promotion".
     */
    @Deprecated
    public RemoteDataSource(final String api_url, final String api_login, final String api_password, final Map<String, String> methods ) {
        // These three adapters replace Gson's reflective mapping for Body, Image and HomeResponse
        // wherever those types appear in any response.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Body.class, new CustomBodyDeserializer())
                .registerTypeAdapter(Image.class, new CustomThumbnailDeserializer())
                .registerTypeAdapter(HomeResponse.class, new HomeResponseDeserializer())
                .create();

        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();

        // Adds the default User-Agent header to every request
        okHttpClient.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // addHeader appends a value rather than replacing one. A request that already has
                // a User-Agent would therefore carry both values.
                Request newRequest = request.newBuilder()
                        .addHeader("User-Agent", UserAgentUtils.getDefaultUserAgent())
                        .build();
                // The rebuilt request, not the original one, must be passed on, or the header is
                // lost.
                return chain.proceed(newRequest);
            }
        });
        // The same Gson is used for every response type, so the custom deserializers apply to all
        // endpoints.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(api_url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient.build())
                .build();

        mApiUrl = api_url;
        mLogin = api_login;
        mPassword = api_password;
        // The fields are assigned only after Retrofit is built, so a bad base URL throws before
        // any field is set.
        mService = retrofit.create(RemoteService.class);

        mMethods = methods;
    }

    public String getApiUrl(){
        return mApiUrl;
    }

    /**
     * The body is passed to success as received. Any status below 400 counts as success, including
     * 3xx codes, although OkHttp follows redirects by default and usually resolves them first.
     */
    public void requestToken(final String baseUrl, final ApiCallback apiCallback) {
        mService.requestToken(baseUrl).enqueue(new Callback<TokenResponse>() {
            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                if (response.raw().code() < 400) {
                    apiCallback.success(response.body());
                } else {
                    handleFMHttpException(response, apiCallback);
                }
            }

            @Override
            public void onFailure(Call<TokenResponse> call, Throwable t) {
                handleApiError(t, apiCallback);
            }
        });
    }

    /**
     * This is the only request that sends the stored login and password.
     */
    public void login(final String baseUrl, final ApiCallback apiCallback) {
        mService.login(baseUrl, mLogin, mPassword).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response.raw().code() < 400) {
                    apiCallback.success(response.body());
                } else {
                    handleFMHttpException(response, apiCallback);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                handleApiError(t, apiCallback);
            }
        });
    }

    /**
     * No base URL or token is passed. The raw ResponseBody goes to the callback unparsed.
     */
    public void logout(final ApiCallback apiCallback) {
        mService.logout().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.raw().code() < 400) {
                    apiCallback.success(response.body());
                } else {
                    handleFMHttpException(response, apiCallback);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleApiError(t, apiCallback);
            }
        });
    }

    /**
     * The service receives the method path, baseUrl, userId, tocken and nextToken, which is a
     * different order from this method's parameters. Keep the order when changing either side.
     */
    public void requestCart(final String baseUrl, final String tocken, final String nextToken,
                            final String userId, final ApiCallback<Cart> callback) {
        mService.requestCart(mMethods.get("cartRequest"), baseUrl,  userId, tocken, nextToken).enqueue(new Callback<CartResponse>() {
            @Override
            public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                if (response.raw().code() < 400) {
                    // All three failure cases report through handleFMHttpException with the raw
                    // status code. A 200 response without a cart therefore becomes
                    // FMHttpException(200).
                    if (response.body() != null) {

                        Cart cart = response.body().getCart();

                        if(cart == null) {
                            Log.e(TAG, "onResponse: cart == null ...");
                            handleFMHttpException(response, callback);
                        } else {
                            callback.success(cart);
                        }
                    } else {
                        Log.e(TAG, "onResponse: response.body() == null ...");
                        handleFMHttpException(response, callback);
                    }
                } else {
                    handleFMHttpException(response, callback);
                }
            }

            @Override
            public void onFailure(Call<CartResponse> call, Throwable t) {
                handleApiError(t, callback);
            }
        });
    }

    /**
     * Returns silently below 400. For any other status it always throws an ApiError that carries a
     * localized message and an ErrorCodes value. Example: status 400 with the reason phrase "Bad
     * Request: PRODUCT_UNAVAILABLE" fails the first two checks, matches the third and throws
     * error_add_cart_unavailable. Unlike handleFMHttpException, it posts no EventBus event.
     */
    protected void verifyError(Context context, Response<?> response) throws ApiError {
        if (response.raw().code() < 400) {
            return;
        }
        // This is the HTTP status line text from OkHttp, not the JSON body.
        String error_message = response.raw().message();
        // Without a reason phrase, only the status code can be reported.
        if(error_message == null){
            throw new ApiError(new FMHttpException(response.raw().code()));
        }
        // The checks run in order and the first substring match wins.
        if (error_message.contains(SERVER_ERROR_PRODUCT_ID_EMPTY)) {
            ApiError apiError = new ApiError(context.getString(R.string.error_add_cart_unknow), ErrorCodes.PRODUCT_IDEMPTY.getErrorCode());
            throw apiError;
        } else if (error_message.contains(SERVER_ERROR_PRODUCT_RESTRICTION_UNAVAILABLE)) {
            ApiError apiError = new ApiError(context.getString(R.string.error_add_cart_restriction), ErrorCodes.PRODUCT_RESTRICTIONUNAVAILABLE.getErrorCode());
            throw apiError;
        } else if (error_message.contains(SERVER_ERROR_PRODUCT_UNAVAILABLE)) {
            ApiError apiError = new ApiError(context.getString(R.string.error_add_cart_unavailable), ErrorCodes.PRODUCT_UNAVAILABLE.getErrorCode());
            throw apiError;
        } else {
            // Erreur inconnu
            ApiError apiError = new ApiError(context.getString(R.string.error_add_cart_unknow), ErrorCodes.PRODUCT_IDEMPTY.getErrorCode());
            // Any reason phrase that matches none of the markers falls back to the unknown-error
            // message.
            throw apiError;
        }
    }

    /**
     * The form parameters come from the cart item, with order_id added. Errors detected by
     * verifyError reach the callback directly, with no EventBus post; network failures still go
     * through handleApiError.
     */
    public void addMultiItemToPanier(final Context context, final String baseUrl, final String tocken, final String rootProductId, SimpleCartItem cartItem,
                                     final ApiCallback<Cart> apiCallback) {
        HashMap<String, Object> parameters = cartItem.generateParentFormParams();
        // put replaces any order_id that generateParentFormParams may already have supplied.
        parameters.put("order_id", rootProductId);
        Call<UpdateCartResponse> call = mService.addMultiItemToPanier(mMethods.get("addToCartRequest"), baseUrl, tocken, parameters);
        call.enqueue(new Callback<UpdateCartResponse>() {
            @Override
            public void onResponse(Call<UpdateCartResponse> call, Response<UpdateCartResponse> response) {
                try {
                    // Must run before reading the body. It throws for every status of 400 or more,
                    // so the success line below only runs for codes under 400.
                    verifyError(context, response);
                    apiCallback.success(response.body().getCart());
                } catch (ApiError e) {
                    Log.d(TAG, e.getMessage());
                    apiCallback.error(e);
                }
            }

            @Override
            public void onFailure(Call<UpdateCartResponse> call, Throwable t) {
                handleApiError(t, apiCallback);
            }
        });
    }

    /**
     * Serializes a request body into an okio Buffer and reads it back as UTF-8 text. A null body
     * gives an empty string, and an IOException gives a fixed message instead of propagating.
     */
    private static String bodyToString(final RequestBody request){
        try {
            final RequestBody copy = request;
            final Buffer buffer = new Buffer();
            if(copy != null)
                copy.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        }
        catch (final IOException e) {
            return "did not work";
        }
    }

    /**
     * The callback is a raw ApiCallback. The OrderAdmin body is passed to it without a null check.
     */
    public void changeOrderStatus(final String baseUrl, final String tocken, final String userId, final String status, final ApiCallback admin) {
        mService.changeOrderStatus(baseUrl, tocken, userId, status).enqueue(new Callback<OrderAdmin>() {
            @Override
            public void onResponse(Call<OrderAdmin> call, Response<OrderAdmin> orderAdmin) {
                if (orderAdmin.raw().code() < 400) {
                    admin.success(orderAdmin.body());
                } else {
                    handleFMHttpException(orderAdmin, admin);
                }
            }

            @Override
            public void onFailure(Call<OrderAdmin> call, Throwable t) {
                handleApiError(t, admin);
            }
        });
    }

    /**
     * The arguments "pickup", 0 and 200 are fixed, so callers can only choose the status, base URL
     * and token.
     */
    public void requestOrders(final String baseUrl, final String tocken, final String status, final ApiCallback<List<OrderAdmin>> apiCallback) {
        mService.requestOrdersByStatus(status, baseUrl, "pickup", tocken, 0, 200).enqueue(new Callback<OrderResponse>() {
            @Override
            public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
                if (response.raw().code() < 400) {
                    apiCallback.success(response.body().getOrderAdmins());
                } else {
                    handleFMHttpException(response, apiCallback);
                }
            }

            @Override
            public void onFailure(Call<OrderResponse> call, Throwable t) {
                handleApiError(t, apiCallback);
            }
        });
    }

    /**
     * Only the base URL and order id are sent; no token goes with this request.
     */
    public void getOrderDetailAdmin(final String baseUrl, final String order_id, final ApiCallback<OrderAdmin> apiCallback) {
        mService.requestOrderAdminDetail(baseUrl, order_id).enqueue(new Callback<OrderAdmin>() {
            @Override
            public void onResponse(Call<OrderAdmin> call, Response<OrderAdmin> response) {
                if (response.raw().code() < 400) {
                    apiCallback.success(response.body());
                } else {
                    handleFMHttpException(response, apiCallback);
                }
            }

            @Override
            public void onFailure(Call<OrderAdmin> call, Throwable t) {
                handleApiError(t, apiCallback);
            }
        });
    }

    /**
     * Runs synchronously with no network call. The context must be a MobyKActivity, or the cast
     * throws ClassCastException. The variable named mbktId must hold an
     * EntityContentAccessorFacade whose data is an IEntity; the method returns that entity's
     * string content for field id.
     */
    public String getMobytVoId(Context context, String mbktId, int id){
        ContextAccessorFacade accessorFacade = new ContextAccessorFacade((MobyKActivity) context, null);
        EntityContentAccessorFacade variable = (EntityContentAccessorFacade) accessorFacade.getValueInVariable(accessorFacade.getVariableDefinitionByName(mbktId));
        IEntity iEntity = (IEntity) variable.getData();
        return iEntity.getStringContentByFieldId(id);
    }

    public void updatePanierItem(final String baseUrl, final String tocken, final String nextToken,
                                 final int productAmount, final ApiCallback<Cart> apiCallback) {
        // The item path is the updateCartItem entry plus the item token. Example: "cart/item" and
        // "42" give "cart/item/42".
        final String updateUrl = mMethods.get("updateCartItem") + "/" + nextToken;
        HashMap<String, Object> params = new HashMap<>();
        // The quantity is sent as an int in the parameter map. The server's response decides how
        // values such as zero are handled.
        params.put("quantity", productAmount);

        mService.updatePanierItem(updateUrl, baseUrl, tocken, params).enqueue(new Callback<UpdateCartResponse>() {
            @Override
            public void onResponse(Call<UpdateCartResponse> call, Response<UpdateCartResponse> response) {
                if (response.raw().code() < 400) {
                    if (response.body() != null) {

                        Cart cart = response.body().getCart();

                        if(cart == null) {
                            Log.e(TAG, "onResponse: cart == null ...");
                            handleFMHttpException(response, apiCallback);
                        } else {
                            apiCallback.success(cart);
                        }
                    } else {
                        Log.e(TAG, "onResponse: response.body() == null ...");
                        handleFMHttpException(response, apiCallback);
                    }
                } else {
                    // The log message says "> 400", but this branch also covers a status of
                    // exactly 400.
                    Log.e(TAG, "onResponse: response.raw().code() > 400 : Error code : " + response.raw().code());
                    handleFMHttpException(response, apiCallback);
                }
            }

            @Override
            public void onFailure(Call<UpdateCartResponse> call, Throwable t) {
                handleApiError(t, apiCallback);
            }
        });
    }

    /**
     * Builds the same item path as updatePanierItem. The two differ only in which RemoteService
     * method is called.
     */
    public void deletePanierItem(String baseUrl, String tocken, String nextToken, final ApiCallback<Cart> apiCallback) {
        final String updateUrl = mMethods.get("updateCartItem") + "/" + nextToken;
        mService.deletePanierItem(updateUrl, baseUrl, tocken).enqueue(new Callback<UpdateCartResponse>() {
            @Override
            public void onResponse(Call<UpdateCartResponse> call, Response<UpdateCartResponse> response) {
                if (response.raw().code() < 400) {
                    if (response.body() != null) {

                        Cart cart = response.body().getCart();

                        if(cart == null) {
                            Log.e(TAG, "onResponse: cart == null ...");
                            handleFMHttpException(response, apiCallback);
                        } else {
                            apiCallback.success(cart);
                        }
                    } else {
                        Log.e(TAG, "onResponse: response.body() == null ...");
                        handleFMHttpException(response, apiCallback);
                    }
                } else {
                    Log.e(TAG, "onResponse: response.raw().code() > 400 : Error code : " + response.raw().code());
                    handleFMHttpException(response, apiCallback);
                }
            }

            @Override
            public void onFailure(Call<UpdateCartResponse> call, Throwable t) {
                handleApiError(t, apiCallback);
            }
        });
    }

    public void getBrainTreeToken(String baseUrl, String token, final ApiCallback<String> apiCallback) {
        String brainTreeUrl = mMethods.get("braintreeRequest");
        // An empty map is still sent as the request's parameters.
        HashMap<String, Object> params = new HashMap<>();

        mService.brainTreeToken(brainTreeUrl, baseUrl, token, params).enqueue(new Callback<BrainTreeTokenResponse>() {
            @Override
            public void onResponse(Call<BrainTreeTokenResponse> call, Response<BrainTreeTokenResponse> response) {
                if (response.raw().code() < 400) {
                    if (response.body() != null) {
                        String btToken = response.body().getToken();
                        // A null or empty token counts as a failure and is reported with the HTTP
                        // status code, even when that code is below 400.
                        if(btToken == null || btToken.isEmpty()) {
                            Log.e(TAG, "onResponse: token == null || token.isEmpty() ...");
                            handleFMHttpException(response, apiCallback);
                        } else {
                            apiCallback.success(btToken);
                        }
                    } else {
                        Log.e(TAG, "onResponse: response.body() == null ...");
                        handleFMHttpException(response, apiCallback);
                    }
                } else {
                    Log.e(TAG, "onResponse: response.raw().code() > 400 : Error code : " + response.raw().code());
                    handleFMHttpException(response, apiCallback);
                }
            }

            @Override
            public void onFailure(Call<BrainTreeTokenResponse> call, Throwable t) {
                handleApiError(t, apiCallback);
            }
        });
    }

    /**
     * The request sends the device UUID from ApplicationUtils, the URL-encoded params and
     * commande. The CheckoutResponse body is passed to success without a null check.
     */
    public void checkout(final IMobyContext context, final String baseUrl, final String tocken, final String nextToken, final String params, final String commande, final ApiCallback<CheckoutResponse> apiCallback) {
        final String deviceUuid = ApplicationUtils.getDeviceUuid(context);
        // The path is built from three parts. Example: cartRequest "cart", nextToken "9" and
        // checkoutRequest "checkout" give "cart/9/checkout".
        final String checkoutUrl = mMethods.get("cartRequest") + "/" + nextToken + "/" + mMethods.get("checkoutRequest");

        String newParams;
        // The whole params string is form-encoded before it is handed to the service. The Java
        // platform must support UTF-8, so the fallback to the raw string is not expected to run.
        try {
            newParams = URLEncoder.encode( params, "UTF-8" );
        } catch (UnsupportedEncodingException e){
            newParams = params;
        }

        mService.checkout(checkoutUrl, baseUrl, tocken, newParams, deviceUuid, commande).enqueue(new Callback<CheckoutResponse>() {
            @Override
            public void onResponse(Call<CheckoutResponse> call, Response<CheckoutResponse> response) {
                if (response.raw().code() < 400) {
                    Log.d("TAG", "SUCCESS");
                    apiCallback.success(response.body());
                } else {
                    Log.e(TAG, "onResponse: response.raw().code() > 400 : Error code : " + response.raw().code());
                    handleFMHttpException(response, apiCallback);
                }
            }

            @Override
            public void onFailure(Call<CheckoutResponse> call, Throwable t) {
                handleApiError(t, apiCallback);
            }
        });
    }

    /**
     * The nonce is sent in a map. The response is deserialized directly as a Cart rather than
     * wrapped in UpdateCartResponse.
     */
    public void pay(String baseUrl, String tocken, String nextToken, String nonce, final ApiCallback<Cart> apiCallback) {
        // Example: braintreeRequest "bt", nextToken "9" and transactionRequest "tx" give
        // "bt/9/tx".
        final String checkoutUrl = mMethods.get("braintreeRequest") + "/" + nextToken + "/" + mMethods.get("transactionRequest");
        HashMap<String, Object> params = new HashMap<>();
        params.put("nonce", nonce);

        mService.pay(checkoutUrl, baseUrl, tocken, params).enqueue(new Callback<Cart>() {
            @Override
            public void onResponse(Call<Cart> call, Response<Cart> response) {
                if (response.raw().code() < 400) {
                    if (response.body() != null) {
                        Cart cart = response.body();
                        apiCallback.success(cart);
                    } else {
                        Log.e(TAG, "onResponse: response.body() == null ...");
                        handleFMHttpException(response, apiCallback);
                    }
                } else {
                    Log.e(TAG, "onResponse: response.raw().code() > 400 : Error code : " + response.raw().code());
                    handleFMHttpException(response, apiCallback);
                }
            }

            @Override
            public void onFailure(Call<Cart> call, Throwable t) {
                handleApiError(t, apiCallback);
            }
        });
    }

    /**
     * offset, length and userID are passed through unchanged. The order list from the body is
     * handed on even if getOrders returns null.
     */
    public void getOrders(String baseUrl, final int offset, final int length, final String userID, final ApiCallback<List<OldOrder>> apiCallback) {
        final String orderUrl = mMethods.get("orderRequest");

        mService.orders(orderUrl, baseUrl, offset, length, userID).enqueue(new Callback<OldGetOrdersResponse>() {
            @Override
            public void onResponse(Call<OldGetOrdersResponse> call, Response<OldGetOrdersResponse> response) {
                if (response.raw().code() < 400) {
                    if (response.body() != null) {
                        List<OldOrder> oldOrders = response.body().getOrders();
                        apiCallback.success(oldOrders);
                    } else {
                        Log.e(TAG, "onResponse: response.body() == null ...");
                        handleFMHttpException(response, apiCallback);
                    }
                } else {
                    Log.e(TAG, "onResponse: response.raw().code() > 400 : Error code : " + response.raw().code());
                    handleFMHttpException(response, apiCallback);
                }
            }

            @Override
            public void onFailure(Call<OldGetOrdersResponse> call, Throwable t) {
                handleApiError(t, apiCallback);
            }
        });
    }

    public void getOrderDetail(String baseUrl, int id, final ApiCallback<OldOrderDetail> apiCallback) {
        // The order id becomes part of the path: orderRequest "orders" and id 7 give "orders/7".
        final String orderUrl = mMethods.get("orderRequest") + "/" + String.valueOf(id);

        mService.orderDetails(orderUrl, baseUrl).enqueue(new Callback<OldOrderDetail>() {
            @Override
            public void onResponse(Call<OldOrderDetail> call, Response<OldOrderDetail> response) {
                if (response.raw().code() < 400) {
                    if (response.body() != null) {
                        OldOrderDetail oldOrderDetail = response.body();
                        apiCallback.success(oldOrderDetail);
                    } else {
                        Log.e(TAG, "onResponse: response.body() == null ...");
                        handleFMHttpException(response, apiCallback);
                    }
                } else {
                    Log.e(TAG, "onResponse: response.raw().code() > 400 : Error code : " + response.raw().code());
                    handleFMHttpException(response, apiCallback);
                }
            }

            @Override
            public void onFailure(Call<OldOrderDetail> call, Throwable t) {
                handleApiError(t, apiCallback);
            }
        });
    }

    /**
     * A successful response is the bare JSON array, deserialized as a list without any wrapper
     * object.
     */
    public void getRestaurants(String baseUrl, final ApiCallback<List<Restaurant>> apiCallback) {
        final String restoUrl = mMethods.get("restaurantRequest");

        mService.restaurants(restoUrl, baseUrl).enqueue(new Callback<List<Restaurant>>() {
            @Override
            public void onResponse(Call<List<Restaurant>> call, Response<List<Restaurant>> response) {
                if (response.raw().code() < 400) {
                    if (response.body() != null) {
                        List<Restaurant> restaurantList = response.body();
                        apiCallback.success(restaurantList);
                    } else {
                        Log.e(TAG, "onResponse: response.body() == null ...");
                        handleFMHttpException(response, apiCallback);
                    }
                } else {
                    Log.e(TAG, "onResponse: response.raw().code() > 400 : Error code : " + response.raw().code());
                    handleFMHttpException(response, apiCallback);
                }
            }

            @Override
            public void onFailure(Call<List<Restaurant>> call, Throwable t) {
                handleApiError(t, apiCallback);
            }
        });
    }

    public void getRestaurant(String baseUrl, String id, final ApiCallback<Restaurant> apiCallback) {
        final String resto = mMethods.get("restaurantRequest");

        // Unlike getOrderDetail, the id is sent as a separate argument rather than appended to the
        // path.
        mService.restaurant(resto, baseUrl, id).enqueue(new Callback<Restaurant>() {
            @Override
            public void onResponse(Call<Restaurant> call, Response<Restaurant> response) {
                if (response.raw().code() < 400) {
                    if (response.body() != null) {
                        Restaurant restaurant = response.body();
                        apiCallback.success(restaurant);
                    } else {
                        Log.e(TAG, "onResponse: response.body() == null ...");
                        handleFMHttpException(response, apiCallback);
                    }
                } else {
                    Log.e(TAG, "onResponse: response.raw().code() > 400 : Error code : " + response.raw().code());
                    handleFMHttpException(response, apiCallback);
                }
            }

            @Override
            public void onFailure(Call<Restaurant> call, Throwable t) {
                handleApiError(t, apiCallback);
            }
        });
    }

    public void getHome(String baseUrl, String id, boolean local, final ApiCallback<HomeResponse> apiCallback) {
        final String home = mMethods.get("homeRequest");

        String localParam;

        // The server receives the flag as the text "1" or "0", not as a boolean.
        if(local) {
            localParam = "1";
        } else {
            localParam = "0";
        }

        mService.home(home, baseUrl, localParam, id).enqueue(new Callback<HomeResponse>() {
            @Override
            public void onResponse(Call<HomeResponse> call, Response<HomeResponse> response) {
                if (response.raw().code() < 400) {
                    if (response.body() != null) {
                        HomeResponse homeResponse = response.body();
                        // Logs the whole home response at debug level on every success.
                        Log.d(TAG, "onResponse: response.body()"+homeResponse.toJsonObject() );
                        apiCallback.success(homeResponse);
                    } else {
                        Log.e(TAG, "onResponse: response.body() == null ...");
                        handleFMHttpException(response, apiCallback);
                    }
                } else {
                    Log.e(TAG, "onResponse: response.raw().code() > 400 : Error code : " + response.raw().code());
                    // In this method only, a status of 400 or more reaches the callback directly,
                    // with no EventBus post. A missing body and network failures still post
                    // through the shared handlers.
                    apiCallback.error(new ApiError(new FMHttpException(response.raw().code())));
                }
            }

            @Override
            public void onFailure(Call<HomeResponse> call, Throwable t) {
                handleApiError(t, apiCallback);
            }
        });
    }

    public void paygreen(String baseUrl, String id, String cart_id, String commande, final ApiCallback<String> apiCallback) {
        // Example: paygreenRequest "pg", cart_id "9" and checkoutRequest "checkout" give
        // "pg/9/checkout". The cart id is also sent as a separate argument.
        final String payGreen = mMethods.get("paygreenRequest") + "/" + cart_id + "/" + mMethods.get("checkoutRequest");

        mService.paygreen(payGreen, baseUrl, id, cart_id, commande).enqueue(new Callback<PaygreenResponse>() {
            @Override
            public void onResponse(Call<PaygreenResponse> call, Response<PaygreenResponse> response) {
                if (response.raw().code() < 400) {
                    if (response.body() != null) {
                        PaygreenResponse paygreen = response.body();
                        // Only the URL from the response is delivered; the rest of the
                        // PaygreenResponse is dropped.
                        apiCallback.success(paygreen.getUrl());
                    } else {
                        Log.e(TAG, "onResponse: response.body() == null ...");
                        handleFMHttpException(response, apiCallback);
                    }
                } else {
                    Log.e(TAG, "onResponse: response.raw().code() > 400 : Error code : " + response.raw().code());
                    handleFMHttpException(response, apiCallback);
                }
            }

            @Override
            public void onFailure(Call<PaygreenResponse> call, Throwable t) {
                handleApiError(t, apiCallback);
            }
        });
    }

    public void getDiscountDetail(String baseUrl, String userID, final ApiCallback<Discount> apiCallback){
        // This URL comes from mApiUrl instead of mMethods, and baseUrl is still passed to the
        // service as well.
        String promotionUrl = mApiUrl + "mbv_promotion";
        mService.discount(promotionUrl, baseUrl, userID).enqueue(new Callback<Discount>() {
            @Override
            public void onResponse(Call<Discount> call, Response<Discount> response) {
                if (response.raw().code() < 400) {
                    if (response.body() != null) {
                        Discount discount_details = response.body();
                        apiCallback.success(discount_details);
                    } else {
                        Log.e(TAG, "onResponse: response.body() == null ...");
                        handleFMHttpException(response, apiCallback);
                    }
                } else {
                    Log.e(TAG, "onResponse: response.raw().code() > 400 : Error code : " + response.raw().code());
                    handleFMHttpException(response, apiCallback);
                }
            }

            @Override
            public void onFailure(Call<Discount> call, Throwable t) {
                handleApiError(t, apiCallback);
            }
        });
    }

    public void getDiscountList(String baseUrl, String userID, String cartId, final ApiCallback<ArrayList<Discount>> apiCallback){
        String promotionUrl = mApiUrl + "mbv_promotion";
        // The same promotion URL as getDiscountDetail, with a cart id added. The result is a bare
        // JSON array of Discount.
        mService.discounts(promotionUrl, baseUrl, userID, cartId).enqueue(new Callback<ArrayList<Discount>>() {
            @Override
            public void onResponse(Call<ArrayList<Discount>> call, Response<ArrayList<Discount>> response) {
                if (response.raw().code() < 400) {
                    if (response.body() != null) {
                        ArrayList<Discount> discount_details = response.body();
                        apiCallback.success(discount_details);
                    } else {
                        Log.e(TAG, "onResponse: response.body() == null ...");
                        handleFMHttpException(response, apiCallback);
                    }
                } else {
                    Log.e(TAG, "onResponse: response.raw().code() > 400 : Error code : " + response.raw().code());
                    handleFMHttpException(response, apiCallback);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Discount>> call, Throwable t) {
                handleApiError(t, apiCallback);
            }
        });
    }

    public void applyCoupon(String baseUrl, String token, String coupon, String ordersRoot, final ApiCallback<OldOrderDetail> apiCallback){
        String promotionUrl = mApiUrl + "mbv_promotion";
        // The service receives ordersRoot before coupon, which is the reverse of this method's
        // parameter order.
        mService.applyCoupon(promotionUrl, baseUrl, token, ordersRoot, coupon).enqueue(new Callback<OldOrderDetail>() {
            @Override
            public void onResponse(Call<OldOrderDetail> call, Response<OldOrderDetail> response) {
                int codeRaw = response.raw().code();
                if (codeRaw < 400) {
                    if (response.body() != null) {
                        OldOrderDetail applyCoupon = response.body();
                        apiCallback.success(applyCoupon);
                    } else {
                        Log.e(TAG, "onResponse: response.body() == null ...");
                        handleFMHttpException(response, apiCallback);
                    }
                } else {
                    Log.e(TAG, "onResponse: response.raw().code() > 400 : Error code : " + codeRaw);
                    handleFMHttpException(response, apiCallback);
                }
            }

            @Override
            public void onFailure(Call<OldOrderDetail> call, Throwable t) {
                handleApiError(t, apiCallback);
            }
        });
    }

    public void removeCoupon(String baseUrl, String token, String coupon, String ordersRoot, final ApiCallback<OldOrderDetail> apiCallback){
        String deleteCouponUrl = mApiUrl + "mbv_promotion";
        // Uses the same URL and argument order as applyCoupon; only the RemoteService method
        // differs.
        mService.removeCoupon(deleteCouponUrl, baseUrl, token, ordersRoot, coupon).enqueue(new Callback<OldOrderDetail>() {
            @Override
            public void onResponse(Call<OldOrderDetail> call, Response<OldOrderDetail> response) {
                int codeRaw = response.raw().code();
                if (codeRaw < 400) {
                    if (response.body() != null) {
                        OldOrderDetail applyCoupon = response.body();
                        apiCallback.success(applyCoupon);
                    } else {
                        Log.e(TAG, "onResponse: response.body() == null ...");
                        handleFMHttpException(response, apiCallback);
                    }
                } else {
                    Log.e(TAG, "onResponse: response.raw().code() > 400 : Error code : " + codeRaw);
                    handleFMHttpException(response, apiCallback);
                }
            }

            @Override
            public void onFailure(Call<OldOrderDetail> call, Throwable t) {
                handleApiError(t, apiCallback);
            }
        });
    }

    public void clearCart(final String baseUrl, String tocken, String nextToken, final String userId, final ApiCallback<Cart> apiCallback) {
        // Here nextToken is the second service argument, while requestCart passes it last. The
        // body is deserialized directly as a Cart.
        mService.clearCart(mMethods.get("cartRequest"), nextToken, baseUrl, tocken, userId).enqueue(new Callback<Cart>() {
            @Override
            public void onResponse(Call<Cart> call, Response<Cart> response) {
                if (response.raw().code() < 400) {
                    if (response.body() != null) {
                        // After the body null check above, cart is the same object and cannot be
                        // null here.
                        Cart cart = response.body();

                        if(cart == null) {
                            Log.e(TAG, "onResponse: cart == null ...");
                            handleFMHttpException(response, apiCallback);
                        } else {
                            apiCallback.success(cart);
                        }
                    } else {
                        Log.e(TAG, "onResponse: response.body() == null ...");
                        handleFMHttpException(response, apiCallback);
                    }
                } else {
                    handleFMHttpException(response, apiCallback);
                }
            }

            @Override
            public void onFailure(Call<Cart> call, Throwable t) {
                handleApiError(t, apiCallback);
            }
        });
    }
}
