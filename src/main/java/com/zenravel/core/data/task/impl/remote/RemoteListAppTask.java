/*
 * Requests the list of applications from MobyAdminService using only the current auth token, and
 * returns it to a listener as an ApplicationListVo. The admin request is subscribed on the RxJava
 * IO scheduler and its callbacks are delivered on the Android main thread. There the result is
 * parsed and passed to success, while network errors go to failed.
 */
package com.zenravel.core.data.task.impl.remote;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.RequestResultVo;
import com.zenravel.client.android.mobyk.object.applications.ApplicationListVo;
import com.zenravel.core.data.task.IListAppTask;
import com.zenravel.core.network.manager.MobyObserver;
import com.zenravel.core.network.model.MobyNetworkException;
import com.zenravel.core.network.services.MobyAdminService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

@Deprecated
public class RemoteListAppTask implements IListAppTask {

    @Override
    public void listApplications(final IListAppTaskTaskListener taskListener) {

        MobyObserver mobyObserver = new MobyObserver() {
            @Override
            public void onResult(Object result) {
                // Parsing happens on the main thread, after observeOn has switched threads.
                ApplicationListVo responseVO =  parseAppListResponse((RequestResultVo) result);
                taskListener.success(responseVO);
            }

            @Override
            public void onError(MobyNetworkException mobyError) {
                // A failure is dropped when no listener was supplied.
                if (taskListener != null) {
                    taskListener.failed(mobyError);
                }
            }
        };

        Observable<RequestResultVo> requestObservable = new MobyAdminService().getListApp(MobyKActivity.currentTokenAuth);

        // With no observable from the service, nothing is subscribed and the listener is never
        // called.
        if(requestObservable != null) {
            requestObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(mobyObserver);

        }
    }

    private ApplicationListVo parseAppListResponse(RequestResultVo requestResultVo){
        // The result payload must be a JSONObject, or the cast fails.
        JSONObject appListResponse = (JSONObject) requestResultVo.getResult();
        return new ApplicationListVo(appListResponse);
    }
}
