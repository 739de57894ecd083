/*
 * Turns raw responses into RequestResultVo objects, failing the stream with a typed
 * MobyNetworkException when any check fails. A response passes only if its status is 2xx, its body
 * yields a RequestResultVo without a JSONException, and that object reports success. Each failure
 * carries the HTTP status code.
 */
package com.zenravel.core.network.model;

import com.zenravel.client.android.mobyk.object.RequestResultVo;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class RequestResultTransformer implements ObservableTransformer<Response<String>, RequestResultVo> {

    @Override
    public ObservableSource<RequestResultVo> apply(Observable<Response<String>> upstream) {
        return upstream.map(new Function<Response<String>, RequestResultVo>() {
            @Override
            public RequestResultVo apply(final Response<String> response) throws Exception {
                if (response.isSuccessful()) {
                    String body = response.body();
                    try {
                        RequestResultVo requestResultVo = new RequestResultVo(new JSONObject(body));
                        if (requestResultVo.isSuccess()) {
                            return requestResultVo;
                        } else {
                            // The HTTP status is 2xx here, for example 200, even though the
                            // payload reported failure, so the type, not the code, tells this case
                            // apart.
                            throw new MobyNetworkException(MobyNetworkException.ErrorType.UNSUCCESSFUL_REQUEST, response.code());
                        }
                    } catch (JSONException e) {
                        // The UNSUCCESSFUL_REQUEST thrown just above is not a JSONException, so it
                        // leaves this catch unchanged.
                        throw new MobyNetworkException(MobyNetworkException.ErrorType.PARSE_ERROR, response.code());
                    }
                } else {
                    // A non-2xx status is tagged INTERNAL_ERROR here, whereas
                    // MakeResponseResultTransformer tags the same case UNSUCCESSFUL_REQUEST.
                    throw new MobyNetworkException(MobyNetworkException.ErrorType.INTERNAL_ERROR, response.code());
                }
            }
        });
    }
}
