package com.zenravel.core.network.services;

import com.zenravel.core.network.manager.MobyServiceManager;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * base of all the web services
 */

public class MobyService {
    /**
     * get the header map with the given token
     * @param oauth
     * @return header map
     */
    public Map<String, String> getHeaderForToken(final String oauth) {
        // Builds a fresh map on every call, so callers such as MobyMurService can add headers
        // without affecting other requests. The token is stored under
        // MobyServiceManager.headerTokenKey as given, null included, since HashMap accepts null
        // values.
        final Map<String, String> header = new HashMap<>();
        header.put(MobyServiceManager.headerTokenKey, oauth);
        return header;
    }

    /**
     * Execute the POST request
     * @param path web service method to execute
     * @param headerParams request params
     * @param body request body
     * @param requestTransformer response transformer for handling request data
     * @return Observable object to get asynchronous data
     */
    public Observable<Object> post(String path, Map<String, String> headerParams, String body,
                                   ObservableTransformer<Response<String>, Object> requestTransformer) {
        // Unlike the typed services, the caller supplies the transformer, so the type of the
        // emitted Object depends on it.
        return MobyServiceManager.getInstance().getRestService().post(path, headerParams, body)
                .compose(requestTransformer);
    }

    /**
     * Execute the GET request
     * @param path web service method to execute
     * @param headerParams request params
     * @param body request body
     * @param requestTransformer response transformer for handling request data
     * @return Observable object to get asynchronous data
     */
    public Observable<Object> get(String path, Map<String, String> headerParams, String body,
                                   ObservableTransformer<Response<String>, Object> requestTransformer) {
        return MobyServiceManager.getInstance().getRestService().get(path, headerParams, body)
                .compose(requestTransformer);
    }
}
