/*
 * Requests the snapshot list for an application code from the admin service, wraps the JSON
 * payload in a SnapshotListVo, and passes it, or the network error, to the listener.
 */
package com.zenravel.core.data.task.impl.remote;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.RequestResultVo;
import com.zenravel.client.android.mobyk.object.applications.SnapshotListVo;
import com.zenravel.core.data.task.IListSnapTask;
import com.zenravel.core.network.manager.MobyObserver;
import com.zenravel.core.network.model.MobyNetworkException;
import com.zenravel.core.network.services.MobyAdminService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * Load SnapshotList from Remote
 *
 */
@Deprecated
public class RemoteSnapshotListTask  implements IListSnapTask {

    /**
     * The error path skips a null listener, but the result path calls listener.success directly,
     * so a listener is needed for any result to be delivered.
     */
    public void listSnap(int application_code, final IListSnapTaskTaskListener listener){
        MobyObserver mobyObserver = new MobyObserver() {

            @Override
            public void onResult(Object result) {
                SnapshotListVo snapshotListVo = parseSnapListResponse((RequestResultVo) result);
                listener.success(snapshotListVo);

            }

            @Override
            public void onError(MobyNetworkException mobyException) {
                if(listener != null){
                    listener.failed(mobyException);
                }
            }


        };

        // Sends the current auth token with the application code; if the service returns null, no
        // callback ever happens.
        Observable<RequestResultVo> observable = new MobyAdminService().getListSnap(MobyKActivity.currentTokenAuth, application_code);
        if(observable != null)
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(mobyObserver);
    }

    /**
     * Casts the result payload to JSONObject and gives it to SnapshotListVo.
     */
    private SnapshotListVo parseSnapListResponse(final RequestResultVo result)
    {
        return new SnapshotListVo((JSONObject) result.getResult());
    }
}
