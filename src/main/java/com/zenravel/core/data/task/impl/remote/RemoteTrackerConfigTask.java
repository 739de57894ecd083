/*
 * Fetches the client tracking configuration over the network and passes the parsed result to a
 * listener. loadTrackerConfigTask builds an observer, then asks MobyLoadService for an Observable
 * keyed on the current auth token, the context's application id and snapshot uid, and the CLIENT
 * tracker type. The request is subscribed on the io scheduler and its result delivered on the
 * Android main thread. Each result passes through parseTrackingResponse before listener.success,
 * while network errors and JSON parse errors both end in listener.failed.
 */
package com.zenravel.core.data.task.impl.remote;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.enums.TrackerType;
import com.zenravel.client.android.mobyk.object.RequestResultVo;
import com.zenravel.client.android.mobyk.object.tracking.TrackingConfVo;
import com.zenravel.core.data.task.ILoaderTrackerConfigTask;
import com.zenravel.core.network.manager.MobyObserver;
import com.zenravel.core.network.model.MobyNetworkException;
import com.zenravel.core.network.services.MobyLoadService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class RemoteTrackerConfigTask implements ILoaderTrackerConfigTask {

    public RemoteTrackerConfigTask() {
    }

    @Override
    public void loadTrackerConfigTask(final IMobyContext origin, final ILoaderTrackerConfigTaskListener listener){

        MobyObserver mbvObserver = new MobyObserver() {

            @Override
            public void onResult(Object result) {
                try {
                    // A response whose result is null gives a null configuration, and that null is
                    // still reported through success rather than failed.
                    TrackingConfVo trackingConf = parseTrackingResponse((RequestResultVo)result);
                    listener.success(trackingConf);
                } catch (JSONException e) {
                    listener.failed(e);
                }
            }

            @Override
            public void onError(MobyNetworkException error) {
                listener.failed(error);
            }
        };

        MobyLoadService loadingManager = new MobyLoadService();
        Observable<RequestResultVo> observer = loadingManager.loadTrackingConfig(
                MobyKActivity.currentTokenAuth,
                origin.getApplicationId(),
                origin.getSnapshotUid(),
                TrackerType.CLIENT.name());

        // When the service returns no Observable, nothing is subscribed and neither listener
        // callback is ever called.
        if (observer != null){
            observer
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(mbvObserver);
        }

    }

    private TrackingConfVo parseTrackingResponse(RequestResultVo requestResultVo) throws JSONException {
        if (requestResultVo.getResult() != null){
            // Any JSONException raised while building the configuration propagates to onResult,
            // which reports it through listener.failed.
            return new TrackingConfVo((JSONObject)requestResultVo.getResult());
        }
        return null;
    }
}
