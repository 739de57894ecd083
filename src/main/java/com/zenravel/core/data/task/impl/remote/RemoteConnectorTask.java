/*
 * Loads one connector's description by its string id and delivers it to a listener as a
 * ConnectorSetting. MobyLoadService builds the request from the current auth token, the context's
 * application id and the connector id. The request is subscribed on the RxJava IO scheduler and
 * observed on the Android main thread. Results pass through parseConnectorResponse, and errors go
 * unchanged to the listener's failed method.
 */
package com.zenravel.core.data.task.impl.remote;

import com.zenravel.appconnector.settings.ConnectorSetting;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.RequestResultVo;
import com.zenravel.core.data.task.ILoaderConnectorsTask;
import com.zenravel.core.network.manager.MobyObserver;
import com.zenravel.core.network.model.MobyNetworkException;
import com.zenravel.core.network.services.MobyLoadService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

@Deprecated
public class RemoteConnectorTask implements ILoaderConnectorsTask {
    @Override
    public void loadConnector(IMobyContext mobyContext, String connectorId, final ILoaderConnectorTaskListener taskListener) {
        final MobyObserver mobyObserver = new MobyObserver() {
            @Override
            public void onResult(Object result) {
                // This runs on the main thread because of the observeOn below, and the cast
                // expects the service to emit RequestResultVo.
                taskListener.success(parseConnectorResponse((RequestResultVo) result));
            }

            @Override
            public void onError(MobyNetworkException mobyError) {
                taskListener.failed(mobyError);
            }
        };

        Observable<RequestResultVo> requestObservable = new MobyLoadService()
                .loadConnector(MobyKActivity.currentTokenAuth, mobyContext.getApplicationId() , connectorId);

        // A null observable means no request is made and the listener hears nothing.
        if(requestObservable != null) {
            requestObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(mobyObserver);
        }
    }

    private ConnectorSetting parseConnectorResponse(RequestResultVo requestResultVo){
        JSONObject connectorResponse = (JSONObject) requestResultVo.getResult();
        // The result payload must be a JSONObject, and it is handed whole to the ConnectorSetting
        // constructor.
        return new ConnectorSetting(connectorResponse);
    }
}
