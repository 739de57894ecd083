/*
 * Loads the endpoint configuration for the context's application and snapshot, and delivers it to
 * a listener as an EndpointVo. Parsing can throw JSONException, which onResult catches and routes
 * to the listener's failed method. A malformed payload and a network error therefore end in the
 * same callback. The request runs on the RxJava IO scheduler and the callbacks come on the Android
 * main thread.
 */
package com.zenravel.core.data.task.impl.remote;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.RequestResultVo;
import com.zenravel.client.android.mobyk.object.endpoint.EndpointVo;
import com.zenravel.core.data.task.ILoaderEndpointTask;
import com.zenravel.core.network.manager.MobyObserver;
import com.zenravel.core.network.model.MobyNetworkException;
import com.zenravel.core.network.services.MobyLoadService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class RemoteLoaderEndpointTask implements ILoaderEndpointTask {
    @Override
    public void loadEndpoint(IMobyContext mobyContext, final ILoaderEndpointTaskListener taskListener) {

        final MobyObserver mobyObserver = new MobyObserver() {
            @Override
            public void onResult(Object result) {
                try {
                    // This may be null when the response carried no result, and success is then
                    // called with null.
                    EndpointVo responseVO =  parseEndpointResponse((RequestResultVo) result);
                    taskListener.success(responseVO);
                } catch (JSONException e) {
                    // The listener's failed method takes the JSONException as well as network
                    // errors.
                    taskListener.failed(e);
                }
            }

            @Override
            public void onError(MobyNetworkException mobyError) {
                taskListener.failed(mobyError);
            }
        };

        Observable<RequestResultVo> requestObservable = new MobyLoadService()
                .loadEndpointConfig(MobyKActivity.currentTokenAuth, mobyContext.getApplicationId() , mobyContext.getSnapshotUid());
        // No observable means no request and no callback.
        if(requestObservable != null) {
            requestObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(mobyObserver);
        }
    }

    private EndpointVo parseEndpointResponse(RequestResultVo requestResultVo) throws JSONException {
        if(requestResultVo.getResult() != null){
            // Only the nested "endpoint" object is parsed; org.json's getJSONObject throws
            // JSONException when that key is absent or is not an object.
            return new EndpointVo(((JSONObject) requestResultVo.getResult()).getJSONObject("endpoint"));
        }
        return null;
    }
}
