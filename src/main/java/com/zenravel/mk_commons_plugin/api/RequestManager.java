/*
 * Supplies OkHttp clients with 60-second connect and read timeouts and an interceptor that adds a
 * User-Agent header to each outgoing request; callers reach it through the static shared instance.
 */
package com.zenravel.mk_commons_plugin.api;

import com.zenravel.commons.utils.UserAgentUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestManager {

    private static final String TAG = "RequestManager";

    public static RequestManager shared = new RequestManager();

    private OkHttpClient client;

    private OkHttpClient setupOkHTTPClient() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.connectTimeout(60, TimeUnit.SECONDS);

        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request newRequest;

                // Add User-Agent
                newRequest = request.newBuilder()
                        .addHeader("User-Agent", UserAgentUtils.getDefaultUserAgent())
                        .build();

                return chain.proceed(newRequest);
            }
        });




        return builder.build();
    }

    /**
     * Builds a new client on every call and keeps only the latest in client, so each caller gets a
     * client with its own connection pool and dispatcher.
     */
    public OkHttpClient getClient() {
        client = setupOkHTTPClient();
        return client;
    }

}
