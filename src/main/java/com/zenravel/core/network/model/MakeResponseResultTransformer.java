/*
 * Turns a stream of raw Retrofit responses into their body strings, for use with compose. A 2xx
 * response yields its body. Any other status fails the stream with an UNSUCCESSFUL_REQUEST
 * MobyNetworkException holding the code, so a 404 yields statusCode 404.
 */
package com.zenravel.core.network.model;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import retrofit2.Response;

public class MakeResponseResultTransformer implements ObservableTransformer<Response<String>, String> {

    @Override
    public ObservableSource<String> apply(Observable<Response<String>> upstream) {
        return upstream.map(new Function<Response<String>, String>() {
            @Override
            public String apply(final Response<String> response) throws Exception {
                if (response.isSuccessful()) {
                    return response.body();
                } else {
                    throw new MobyNetworkException(MobyNetworkException.ErrorType.UNSUCCESSFUL_REQUEST, response.code());
                }
            }
        });
    }
}
