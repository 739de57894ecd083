/*
 * Holds one process-wide MobyRestService built by Retrofit from a base URL in init and reached
 * afterward through getInstance().getRestService(). Calls are adapted to RxJava 2 Observables and
 * bodies handled as plain strings by the scalars converter. headerTokenKey is a public static
 * shared by all callers.
 */
package com.zenravel.core.network.manager;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class MobyServiceManager {
    private static MobyServiceManager instance;
    private MobyRestService restService;
    public static String headerTokenKey;
    static int GENERIC_ERROR_CODE = 418;

    /**
     * Only the first call has effect: later calls, even with another URL or key, leave both the
     * instance and headerTokenKey unchanged.
     */
    public static void init(String baseUrl, String headerTokenKey) {
        if (instance == null) {
            MobyServiceManager.setHeaderTokenKey(headerTokenKey);
            instance = new MobyServiceManager(baseUrl);
        }
    }

    public static void setHeaderTokenKey(String headerTokenKey) {
        MobyServiceManager.headerTokenKey =headerTokenKey;
    }

    /**
     * Retrofit's builder throws IllegalArgumentException when baseUrl does not end in a slash, so
     * init fails on such a URL.
     */
    private MobyServiceManager(String baseUrl) {
        this.restService = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl(baseUrl)
                .build().create(MobyRestService.class);
    }

    /**
     * Throws IllegalStateException if init has not run yet, so no request can be built before the
     * base URL is known.
     */
    public static synchronized MobyServiceManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(String.format("Cannot construct %s, init() hasn't been called.", MobyServiceManager.class.getName()));
        } else {
            return instance;
        }
    }

    public MobyRestService getRestService() {
        return this.restService;
    }

    public static enum ErrorType {
        UNSUCCESSFUL_REQUEST,
        RETROFIT_ERROR,
        PARSE_ERROR;

        private ErrorType() {
        }
    }
}
