/*
 * Fetches the settings of one connector app over the network and hands them to a listener as a
 * Settings object. loadConnectorSettings builds an observer, asks MobyLoadService for the request,
 * and subscribes so that the call runs on the RxJava IO scheduler while the callbacks arrive on
 * the Android main thread. A successful RequestResultVo goes through parseSettingsResponse, and a
 * network error goes straight to the listener's failed method.
 */
package com.zenravel.core.data.task.impl.remote;

import com.zenravel.appconnector.settings.JsonSettings;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.RequestResultVo;
import com.zenravel.client.android.mobyk.utils.CustomProperties;
import com.zenravel.connector.model.settings.Settings;
import com.zenravel.core.data.task.ILoaderConnectorSettingsTask;
import com.zenravel.core.network.manager.MobyObserver;
import com.zenravel.core.network.model.MobyNetworkException;
import com.zenravel.core.network.services.MobyLoadService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

@Deprecated
public class RemoteConnectorSettingsTask implements ILoaderConnectorSettingsTask {
    @Override
    public void loadConnectorSettings(IMobyContext mobyContext, int connectorAppId, final ILoaderSettingTaskListener taskListener) {
        final MobyObserver mobyObserver = new MobyObserver() {
            @Override
            public void onResult(Object result) {
                // The result is cast to RequestResultVo, so the service must emit that type; the
                // parsed settings reach the listener on the main thread.
                taskListener.success(parseSettingsResponse((RequestResultVo) result));
            }

            @Override
            public void onError(MobyNetworkException mobyError) {
                taskListener.failed(mobyError);
            }
        };

        // The static auth token is read here, when the request is built, so the token current at
        // that moment is the one sent.
        Observable<RequestResultVo> requestObservable = new MobyLoadService()
                .loadConnectorSettings(MobyKActivity.currentTokenAuth, mobyContext.getApplicationId() , connectorAppId);
        // When the service returns no observable, nothing is subscribed and neither listener
        // callback is ever called.
        if(requestObservable != null) {
            requestObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(mobyObserver);
        }
    }

    private Settings parseSettingsResponse(RequestResultVo requestResultVo){
        // The result payload must be a JSONObject, or the cast fails.
        JSONObject settingsResponse = (JSONObject) requestResultVo.getResult();
        // The parsed JSON is paired with the custom settings held by the CustomProperties
        // singleton.
        return new JsonSettings(settingsResponse, CustomProperties.getInstance().getCustomSettings());
    }


}
