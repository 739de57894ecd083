/*
 * Requests the application's referentiels from the admin service, builds a ReferentielListVo with
 * the current locale, and passes it, or the network error, to the listener.
 */
package com.zenravel.core.data.task.impl.remote;

import android.content.Context;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.RequestResultVo;
import com.zenravel.client.android.mobyk.object.referentiels.ReferentielListVo;
import com.zenravel.client.android.mobyk.utils.TranslateUtils;
import com.zenravel.core.data.task.ILoaderReferentielsTask;
import com.zenravel.core.network.manager.MobyObserver;
import com.zenravel.core.network.model.MobyNetworkException;
import com.zenravel.core.network.services.MobyAdminService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * Load Referentiels from Remote
 *
 */
@Deprecated
public class RemoteLoaderReferentielsTask implements ILoaderReferentielsTask {

    /**
     * Calls the listener without a null check on both paths, so a listener is required.
     */
    public void loadReferentiels(final IMobyContext context, final ILoaderReferentielsTaskListener listener){
        MobyObserver mobyObserver = new MobyObserver() {

            @Override
            public void onResult(Object result) {
                // Callbacks arrive on the main thread, so parsing and listener.success run there.
                ReferentielListVo referentielsVo = parseReferentielsResponse(context.getContext(), (RequestResultVo) result);
                listener.success(referentielsVo);

            }

            @Override
            public void onError(MobyNetworkException mobyException) {
                listener.failed(mobyException);
            }


        };

        // Only the current auth token and application id are sent; if the service returns null, no
        // request is made and the listener is never called.
        Observable<RequestResultVo> observable = new MobyAdminService().loadReferentiels(MobyKActivity.currentTokenAuth, context.getApplicationId());
        if(observable != null)
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(mobyObserver);
    }


    /**
     * Casts the result payload to JSONObject and pairs it with the locale that TranslateUtils
     * reads from the Android context.
     */
    private ReferentielListVo parseReferentielsResponse(Context context,final RequestResultVo result)
    {
        return new ReferentielListVo((JSONObject) result.getResult(), TranslateUtils.getCurrentLocale(context));
    }

}
