/*
 * Fetches the application's Mur configuration from the load service, builds a MurConfigVo through
 * MurFactory, and passes it, or the failure, to the listener.
 */
package com.zenravel.core.data.task.impl.remote;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.factory.impl.MurFactory;
import com.zenravel.client.android.mobyk.object.RequestResultVo;
import com.zenravel.client.android.mobyk.object.auth.MurConfigVo;
import com.zenravel.core.data.task.ILoaderMurConfigTask;
import com.zenravel.core.network.manager.MobyObserver;
import com.zenravel.core.network.model.MobyNetworkException;
import com.zenravel.core.network.services.MobyLoadService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Load MurConfig from Remote
 *
 */
@Deprecated
public class RemoteMurConfigTask implements ILoaderMurConfigTask {

    /**
     * Both a JSONException from building the config and a network error go to listener.failed; the
     * listener is used without a null check.
     */
    public void loadMurConfig(final IMobyContext context, final ILoaderMurConfigTaskListener listener) {
        MobyObserver mobyObserver = new MobyObserver() {

            @Override
            public void onResult(Object result) {
                try {
                    MurConfigVo muConfigVo = parseSettingsResponse((RequestResultVo) result);
                    listener.success(muConfigVo);
                } catch (JSONException e) {
                    listener.failed(e);
                }

            }

            @Override
            public void onError(MobyNetworkException mobyException) {
                listener.failed(mobyException);
            }


        };

        // If the service returns null, nothing is subscribed and the listener is never called.
        Observable<RequestResultVo> observable = new MobyLoadService().loadMurConfig(MobyKActivity.currentTokenAuth, context.getApplicationId());
        if(observable != null)
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(mobyObserver);
    }


    /**
     * MurFactory builds the config from the raw payload and may throw JSONException, which the
     * observer passes to the listener.
     */
    private MurConfigVo parseSettingsResponse(final RequestResultVo result) throws JSONException {
        return MurFactory.generateConfig((JSONObject) result.getResult());
    }


}
