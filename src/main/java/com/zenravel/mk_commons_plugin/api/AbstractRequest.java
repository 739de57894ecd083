/*
 * Builds and sends one HTTP request through OkHttp and turns the reply into a typed object for a
 * listener. A subclass fixes the URL, method, body media type and response class through a
 * constructor, then fills the query, body and header maps before run or runSynchronous is called.
 * run stores the listener and enqueues the call with this object as the OkHttp callback.
 * onResponse or onFailure then parses the body with Gson and posts onSuccess or onFailed to the
 * main thread of the given Context. GET puts both parameter maps into the query string; other
 * methods put mParams or the raw body string into the body and only mUrlParams into the URL.
 */
package com.zenravel.mk_commons_plugin.api;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSyntaxException;
import com.zenravel.mk_commons_plugin.api.responses.ErrorResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class AbstractRequest<T> implements Callback {
    private final static String TAG = AbstractRequest.class.getName();

    //#region Enums/Interfaces
    protected enum ScopeRequest {
        /**
         * The string forms are what getScope hands out; ANONYMOUS maps to an empty string.
         */
        ANONYMOUS { public String toString() { return ""; } },
        API { public String toString() { return "client_api"; } },
        APPLICATION { public String toString() { return "client_application"; } };
    }

    /**
     * Each constant's toString returns its own name, which the default branch of post(boolean)
     * passes to OkHttp as the HTTP verb for methods that have no dedicated builder call.
     */
    public enum Method {
        GET { public String toString() { return "GET"; } },
        POST { public String toString() { return "POST"; } },
        PUT { public String toString() { return "PUT"; } },
        PATCH { public String toString() { return "PATCH"; } },
        DELETE { public String toString() { return "DELETE"; } },
        COPY { public String toString() { return "COPY"; } },
        HEAD { public String toString() { return "HEAD"; } },
        OPTIONS { public String toString() { return "OPTIONS"; } },
        LINK { public String toString() { return "LINK"; } },
        UNLINK { public String toString() { return "UNLINK"; } },
        PURGE { public String toString() { return "PURGE"; } },
        LOCK { public String toString() { return "LOCK"; } },
        UNLOCK { public String toString() { return "UNLOCK"; } },
        PROPFIND { public String toString() { return "PROPFIND"; } },
        VIEW { public String toString() { return "VIEW"; } }
    }

    /**
     * The constructor parses these strings into an OkHttp MediaType, and createPostBody compares
     * that MediaType's text with JSON's to choose between a JSON body and a form body.
     */
    public enum BodyMediaType {
        JSON { public String toString() { return "application/json; charset=utf-8"; } },
        FORM_DATA { public String toString() { return "application/x-www-form-urlencoded; charset=UTF-8"; } }
    }

    /**
     * Error code
     */
    protected enum ErrorCode{
        /**
         * These codes are negative, so they cannot equal the HTTP status codes that onResponse
         * also passes as the code argument of onFailed.
         */
        RESPONSE_NULL_ERROR(-999, "SimpleResponse null"),
        PARSING_ERROR(-998, "Parsing Error"),
        REQUEST_ERROR(-997, "Request Error");

        private final int mIntValue;
        private final String mStringValue;

        ErrorCode(int intValue, String stringValue) {
            mIntValue = intValue;
            mStringValue = stringValue;
        }

        public int getCode() {
            return mIntValue;
        }

        public String getMessage() {
            return mStringValue;
        }
    }

    /**
     * Both methods are called on the main thread through runInMainThread. onFailed receives either
     * an HTTP status or an ErrorCode value, plus the parsed ErrorResponse when the body could be
     * read as one, otherwise null.
     */
    public interface  IRequestListener<T> {
        void onSuccess(T object);
        void onFailed(int code, String message, ErrorResponse errorResponse);
    }
    //#endregion

    private Context mContext;
    private IRequestListener<T> mListener;
    private OkHttpClient mClient;
    private Method mMethod;
    private String mRequestUrl;
    /**
     * Body parameters: sent in the query string for GET, and as JSON or form fields for other
     * methods; mapToString empties this map when it builds a GET URL.
     */
    private HashMap<String, Object> mParams;
    HashMap<String, String> mHeaders;
    /**
     * Query parameters for every method; mapToString also empties this map when the URL is built.
     */
    private HashMap<String, String> mUrlParams;
    private Class<T> mResponseClassType;
    /**
     * When set, parseResult registers it as the Gson adapter for mResponseClassType; it is a raw
     * type, so nothing ties it to T at compile time.
     */
    private JsonDeserializer mCustomResponseDeserializer;
    private MediaType mMediaType;
    /**
     * Raw body text; when non-empty it replaces mParams as the JSON body.
     */
    private String mJsonParams;
    /**
     * True makes onResponse skip parsing and report onSuccess(null) for any successful response.
     */
    private boolean mNoNeedToParse = false;
    /**
     * Set only by the asynchronous paths, so cancel affects only calls started through run.
     */
    private Call mCall;
    /**
     * Shared by every instance and read only in the constructor, so setHost must run before any
     * request that passes no host is built.
     */
    private static String HOST;

    public HashMap<String, String> getmHeaders() {
        return mHeaders;
    }
    public void setmHeaders(HashMap<String, String> mHeaders) {
        this.mHeaders = mHeaders;
    }


    public HashMap<String, Object> getmParams() {
        return mParams;
    }

    public void setmParams(HashMap<String, Object> mParams) {
        this.mParams = mParams;
    }



    /**
     * Every other constructor delegates here. The full URL is fixed now as host plus requestUrl
     * with no separator added, so one of the two must supply the slash: host ending in /v1 and
     * requestUrl /users give a URL ending in /v1/users.
     */
    public AbstractRequest(Context context,
                           String hostUrl,
                           Method method,
                           BodyMediaType bodyMediaType,
                           String requestUrl,
                           Class<T> responseClassType,
                           String bodyParams,
                           JsonDeserializer customResponseDeserializer) {

        mContext = context;

        // A null or empty hostUrl falls back to the static HOST set through setHost.
        if (hostUrl == null || hostUrl.isEmpty()) {
            mRequestUrl = String.format("%s%s", HOST, requestUrl);
        } else {
            mRequestUrl = String.format("%s%s", hostUrl, requestUrl);
        }

        mMethod = method;
        mParams = new HashMap<>();
        mHeaders = new HashMap<>();
        mUrlParams = new HashMap<>();
        // The client comes from RequestManager, which builds a fresh one on each call;
        // setOkHttpClient can replace it before run.
        mClient = buildClient();
        mMediaType = MediaType.parse(bodyMediaType.toString());
        mResponseClassType = responseClassType;

        mJsonParams = bodyParams;
        mCustomResponseDeserializer = customResponseDeserializer;
    }

    /**
     * Uses the static HOST, because hostUrl is passed on as null.
     */
    public AbstractRequest(Context context,
                           Method method,
                           BodyMediaType bodyMediaType,
                           String requestUrl,
                           Class<T> responseClassType,
                           String bodyParams,
                           JsonDeserializer customResponseDeserializer) {

        this(context,null, method, bodyMediaType, requestUrl, responseClassType, bodyParams, customResponseDeserializer);
    }

    public AbstractRequest(Context context, Method method, BodyMediaType bodyMediaType, String requestUrl, Class<T> responseClassType, String bodyParams) {
        this(context, method, bodyMediaType, requestUrl, responseClassType, bodyParams, null);
    }

    public AbstractRequest(Context context, Method method, BodyMediaType bodyMediaType, String requestUrl, Class<T> responseClassType) {
        this(context, method, bodyMediaType, requestUrl, responseClassType, null);
    }

    public AbstractRequest(Context context, Method method, String requestUrl, Class<T> responseClassType) {
        this(context, method, BodyMediaType.JSON, requestUrl, responseClassType);
    }

    public AbstractRequest(Context context, String hostUrl, Method method, BodyMediaType bodyMediaType, String requestUrl, Class<T> responseClassType, String bodyParams) {
        this(context, hostUrl, method, bodyMediaType, requestUrl, responseClassType, bodyParams, null);
    }

    public AbstractRequest(Context context, String hostUrl, Method method, BodyMediaType bodyMediaType, String requestUrl, Class<T> responseClassType) {
        this(context, hostUrl, method, bodyMediaType, requestUrl, responseClassType, null);
    }

    public AbstractRequest(Context context, String hostUrl, Method method, String requestUrl, Class<T> responseClassType) {
        this(context, hostUrl, method, BodyMediaType.JSON, requestUrl, responseClassType, null);
    }

    public static void setHost(String host) {
        HOST = host;
    }

    /**
     * A null or empty hostUrl leaves the current URL unchanged even when requestUrl differs;
     * unlike the constructor, there is no fallback to HOST here.
     */
    public void setRequestUrl(String hostUrl, String requestUrl) {
        if (hostUrl != null && !hostUrl.isEmpty()) {
            mRequestUrl = String.format("%s%s", hostUrl, requestUrl);
        }
    }

    /**
     * Despite the parameter name, passing true turns parsing off and makes a successful response
     * reach onSuccess with null.
     */
    protected void setNoNeedToParse(boolean needToParse) {
        mNoNeedToParse = needToParse;
    }

    protected ScopeRequest getScope() {
        return ScopeRequest.ANONYMOUS;
    }

    public OkHttpClient getOkHttpClient() {
        return mClient;
    }

    public void setOkHttpClient(OkHttpClient okHttpClient) {
        this.mClient = okHttpClient;
    }

    private OkHttpClient buildClient() {
        return RequestManager.shared.getClient();
    }

    protected void putParams(String key, Object object) {
        mParams.put(key, object);
    }

    protected void putHeaders(String key, String value) {
        mHeaders.put(key, value);
    }

    public void addUrlParams(String key, String value) { mUrlParams.put(key, value); }

    protected void setBodyParams(String params) { mJsonParams = params; }

    protected void setCustomResponseDeserializer(JsonDeserializer customResponseDeserializer) { mCustomResponseDeserializer = customResponseDeserializer; }

    /**
     * Only effective after run, since mCall is set only when a call is enqueued; OkHttp then
     * reports the cancellation through onFailure, which reaches the listener as REQUEST_ERROR.
     */
    public void cancel() {
        if (mCall != null) {
            mCall.cancel();
        }
    }

    /**
     * The listener is stored before the call is enqueued so the callbacks can reach it. Only GET
     * takes the query-string path; every other Method, HEAD included, goes through post.
     */
    public void run(IRequestListener<T> listener) {
        mListener = listener;
        if (mMethod == Method.GET) {
            get();
        } else {
            post();
        }
    }

    /**
     * Blocks the calling thread, so it must not run on the Android main thread. No listener or
     * onResponse is involved: the caller gets the raw Response, or null when execute throws
     * IOException, and must close it.
     */
    public Response runSynchronous() {

        Response response;

        if (mMethod == Method.GET) {
            response = get(true);
        } else {
            response = post(true);
        }

        return response;
    }


    /**
     * Builds the URL and headers, then the body, and picks the OkHttp builder call from mMethod.
     * HEAD drops the body, while methods without a dedicated case, such as COPY or PROPFIND, pass
     * their name and the body to method(). A Response is returned only in synchronous mode;
     * otherwise the call is enqueued with this object as callback and null is returned.
     */
    private Response post(boolean isSynchronous) {
        Request.Builder requestBuilder = createPostRequestBuilder();
        RequestBody requestBody = createPostBody();

        switch (mMethod){
            case POST:
                requestBuilder.post(requestBody);
                break;
            case PUT:
                requestBuilder.put(requestBody);
                break;
            case PATCH:
                requestBuilder.patch(requestBody);
                break;
            case DELETE:
                requestBuilder.delete(requestBody);
                break;
            case HEAD:
                requestBuilder.head();
                break;
            default:
                requestBuilder.method(mMethod.toString(), requestBody);
        }

        Request request = requestBuilder.build();

        if (isSynchronous) {
            Response response = null;

            try {
                response =  mClient.newCall(request).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }
        else {
            mCall = mClient.newCall(request);
            mCall.enqueue(this);
        }

        return null;
    }

    private void post() {
         post(false);
    }

    /**
     * Same flow as post(boolean) but with no body; the body parameters travel in the URL instead.
     */
    private Response get(boolean isSynchronous) {
        Request.Builder requestBuilder = createGetRequestBuilder();
        requestBuilder.get();

        Request request = requestBuilder.build();

        if (isSynchronous) {
            Response response = null;

            try {
                response =  mClient.newCall(request).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }
        else {
            mCall = mClient.newCall(request);
            mCall.enqueue(this);
        }

        return null;
    }

    private void get() {
        get(false);
    }

    /**
     * Order matters: mParams is appended first with its leading question mark, then mUrlParams is
     * appended, and its own question mark is turned into an ampersand when parameters are already
     * present.
     */
    private Request.Builder createGetRequestBuilder() {
        Request.Builder requestBuilder = new  Request.Builder();
        String paramsString = "";
        String requestUrlString = mRequestUrl;

        Log.d(TAG, "Request url : " + requestUrlString);
        paramsString = paramsToString();
        Log.d(TAG, "Request params : \n" + paramsString);

        requestUrlString += paramsString;

        if (!mUrlParams.isEmpty()) {
            String urlParamsString = mapToString(mUrlParams);
            // Example: mParams {a=1} and mUrlParams {b=2} on /items give /items?a=1&b=2; with
            // mParams empty the same call gives /items?b=2.
            requestUrlString += paramsString.isEmpty() ? urlParamsString : urlParamsString.replaceFirst("\\?", "&");
            Log.d(TAG, "New Request url : " + requestUrlString);
        }

        Log.d(TAG, "Request final url : " + requestUrlString);
        requestBuilder.url(requestUrlString);

        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            requestBuilder.addHeader(header.getKey(), header.getValue());
        }

        return requestBuilder;
    }

    /**
     * Only mUrlParams go into the URL here; mParams is left for createPostBody, which
     * post(boolean) calls after this builder is made.
     */
    private Request.Builder createPostRequestBuilder() {
        Request.Builder requestBuilder = new Request.Builder();
        String requestUrlString = mRequestUrl;

        Log.d(TAG, "Request url : " + requestUrlString);

        // Params
        if (!mUrlParams.isEmpty()) {
            requestUrlString += mapToString(mUrlParams);
            Log.d(TAG, "New Request url : " + requestUrlString);
        }


        requestBuilder.url(requestUrlString);

        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            requestBuilder.addHeader(header.getKey(), header.getValue());
        }

        return requestBuilder;
    }

    private RequestBody createPostBody() {
        String bodyParams;
        RequestBody requestBody;

        // MediaType keeps the text it was parsed from, so this comparison matches exactly when the
        // constructor received BodyMediaType.JSON.
        if (mMediaType.toString().equalsIgnoreCase(BodyMediaType.JSON.toString())) {
            // The JSONObject is built from mParams even when mJsonParams replaces it below, so the
            // log shows the map either way.
            JSONObject jsonObject = new JSONObject(mParams);
            Log.d(TAG, "Request params : \n" + jsonObject);

            // A non-empty raw body string wins over mParams.
            if (mJsonParams != null && !mJsonParams.isEmpty()) {
                bodyParams = removeSpecialCharacters(mJsonParams);
            } else {
                bodyParams = removeSpecialCharacters(String.valueOf(jsonObject));
            }

            requestBody = RequestBody.create(mMediaType, bodyParams);
        }
        else {
            FormBody.Builder formBuilder = new FormBody.Builder();
            // Each value is sent in its toString form; the JSON cleaning done by
            // removeSpecialCharacters does not apply to form fields.
            for (Map.Entry<String, Object> param : mParams.entrySet()) {
                formBuilder.add(param.getKey(), param.getValue().toString());
            }

            Log.d(TAG, "Request params : \n" + mParams);
            requestBody = formBuilder.build();

        }

        return requestBody;
    }

    /**
     * Remove special characters from JSON :
     *  - "{ -> {
     *  - }" -> }
     *  - \ ->
     * @param string
     * @return string
     */
    private String removeSpecialCharacters(String string) {
        // Turns nested objects that were serialised as JSON strings back into objects. Example:
        // {"a":"{\"b\":1}"} becomes {"a":{\"b\":1}"}, then {"a":{\"b\":1}}, and once every
        // backslash is dropped {"a":{"b":1}}. Backslashes inside ordinary string values are
        // removed as well.
        return string.replace("\"{", "{").replace("}\"", "}").replaceAll("\\\\", "");
    }

    private String paramsToString() {
        return mapToString(mParams);
    }

    /**
     * Builds ?k1=v1&k2=v2 in the map's iteration order, which a HashMap does not fix; an empty map
     * gives an empty string. Each entry is removed from the map as it is written, so the map is
     * empty afterwards and a second build of the same request finds no parameters.
     */
    private String mapToString(HashMap hashMap) {
        String urlParams = "";

        Iterator paramsIterator = hashMap.entrySet().iterator();
        StringBuilder paramsStringBuilder = new StringBuilder();

        int i = 0;
        while (paramsIterator.hasNext()) {
            Map.Entry<String, Object> param = (Map.Entry) paramsIterator.next();
            if (i == 0) {
                paramsStringBuilder.append("?")
                        .append(param.getKey())
                        .append("=")
                        .append(param.getValue());
            }
            else {
                paramsStringBuilder.append("&")
                        .append(param.getKey())
                        .append("=")
                        .append(param.getValue());
            }

            i++;
            paramsIterator.remove();
        }

        urlParams = paramsStringBuilder.toString();

        return urlParams;
    }

    /**
     * Without a custom deserializer, a malformed body is logged and gives null, which onResponse
     * then tries as an error body. With one, any exception from Gson or the deserializer
     * propagates to onResponse and becomes PARSING_ERROR.
     */
    private T parseResult(String result) {
        if (mCustomResponseDeserializer == null) {
            Gson gson = new Gson();
            T response = null;

            try {
                response = gson.fromJson(result, mResponseClassType);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                Log.e(TAG, "Error when parsing : " + e.getLocalizedMessage());
            }

            return response;
        }
        else {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(mResponseClassType, mCustomResponseDeserializer);

            return gsonBuilder.create().fromJson(result, mResponseClassType);
        }
    }

    /**
     * Returns null for malformed JSON, and Gson also returns null for an empty body; either case
     * sends onResponse to its fallback messages.
     */
    private ErrorResponse parseErrorResponse(String result) {
        Gson gson = new Gson();
        ErrorResponse response = null;

        try {
            response = gson.fromJson(result, ErrorResponse.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            Log.e(TAG, "Error when parsing : " + e.getLocalizedMessage());
        }

        return response;
    }

    /**
     * Runs on an OkHttp thread for connection failures, timeouts and cancellation; the listener is
     * called on the main thread with REQUEST_ERROR and the exception's message.
     */
    @Override
    public void onFailure(Call call, final IOException e) {
        Log.e(TAG, "Request failure : " + e.getMessage());

        runInMainThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onFailed(ErrorCode.REQUEST_ERROR.getCode(), e.getMessage(), null);
                }
            }
        });
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        if (response.body() != null) {
            String bodyString = response.body().string();
            Log.d(TAG, "Request response body :\n" + bodyString);

            // HTTP errors pass the real status code to onFailed. Example: a 404 whose body does
            // not parse as an ErrorResponse, with status message Not Found, yields code 404 and
            // message Error 404 :Not Found.
            if (!response.isSuccessful()) {
                Log.e(TAG, "Unsuccessful request : " + response.code() + "\n" + response.message());
                final ErrorResponse errorResponse = parseErrorResponse(bodyString);

                runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (errorResponse != null) {
                            if (mListener != null) {
                                mListener.onFailed(response.code(), errorResponse.getMessage(), errorResponse);
                            }
                        }
                        else {
                            if (mListener != null) {
                                mListener.onFailed(response.code(), "Error " + response.code() + " :" + response.message(), null);
                            }
                        }
                    }
                });


                return;
            }

            // Checked after the status, so an HTTP error still reaches onFailed even when parsing
            // is turned off.
            if (mNoNeedToParse) {
                runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onSuccess(null);
                        }
                    }
                });

                return;
            }

            try {
                final T responseObject = parseResult(bodyString);

                // A null result means the body did not parse as T, for instance an empty body, and
                // it is then tried as an ErrorResponse.
                if (responseObject != null) {
                    runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onSuccess(responseObject);
                            }
                        }
                    });
                }
                else {
                    // Unlike the HTTP error branch, the code reported here is not the HTTP status
                    // but REQUEST_ERROR (-997), or RESPONSE_NULL_ERROR (-999) when the error parse
                    // also gives null.
                    final ErrorResponse errorResponse = parseErrorResponse(bodyString);
                    runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (errorResponse != null) {
                                if (mListener != null) {
                                    mListener.onFailed(ErrorCode.REQUEST_ERROR.getCode(), errorResponse.getMessage(), errorResponse);
                                }
                            }
                            else {
                                if (mListener != null) {
                                    mListener.onFailed(ErrorCode.RESPONSE_NULL_ERROR.getCode(), "SimpleResponse object null", null);
                                }
                            }
                        }
                    });
                }

            }
            catch (final Exception e) {
                // Reached when a custom deserializer or Gson throws outside the catch inside
                // parseResult; reported as PARSING_ERROR (-998).
                e.printStackTrace();
                Log.e(TAG, "Exception when parsing : " + e.getLocalizedMessage());

                runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onFailed(ErrorCode.PARSING_ERROR.getCode(), "Exception when parsing : " + e.getLocalizedMessage(), null);
                        }
                    }
                });
            }

        }
    }

    /**
     * Creates a Handler on the Context's main looper for each post, so every listener callback
     * runs later on the main thread, not on the OkHttp thread that produced the result.
     */
    private void runInMainThread(Runnable runnable) {
        Handler handler = new Handler(mContext.getMainLooper());
        handler.post(runnable);
    }

    public Class<T> getmResponseClassType() {
        return mResponseClassType;
    }

    public void setmResponseClassType(Class<T> mResponseClassType) {
        this.mResponseClassType = mResponseClassType;
    }
}
