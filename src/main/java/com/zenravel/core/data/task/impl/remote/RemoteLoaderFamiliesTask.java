/*
 * Fetches the families for the context's application and hands them to a listener as a
 * MobytFamiliesVo. loadFamilies builds an observer whose onResult parses the RequestResultVo and
 * whose onError forwards the network exception. It then subscribes that observer to the
 * MobyLoadService request on the RxJava IO scheduler, with delivery on the Android main thread.
 */
package com.zenravel.core.data.task.impl.remote;

import com.zenravel.appconnector.model.mobyt.family.MobytFamiliesVo;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.RequestResultVo;
import com.zenravel.core.data.task.ILoaderFamiliesTask;
import com.zenravel.core.network.manager.MobyObserver;
import com.zenravel.core.network.model.MobyNetworkException;
import com.zenravel.core.network.services.MobyLoadService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

@Deprecated
public class RemoteLoaderFamiliesTask implements ILoaderFamiliesTask {
    @Override
    public void loadFamilies(IMobyContext mobyContext, final IloaderFamiliesTaskListener taskListener) {
        final MobyObserver mobyObserver = new MobyObserver() {
            @Override
            public void onResult(Object result) {
                // Parsing and the success call both run on the main thread.
                taskListener.success(parseFamilyResponse((RequestResultVo) result));
            }

            @Override
            public void onError(MobyNetworkException mobyError) {
                taskListener.failed(mobyError);
            }
        };

        Observable<RequestResultVo> requestObservable = new MobyLoadService()
                .loadFamilies(MobyKActivity.currentTokenAuth, mobyContext.getApplicationId() );
        // A null observable leaves the listener uncalled.
        if(requestObservable != null) {
            requestObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(mobyObserver);
        }
    }


    private MobytFamiliesVo parseFamilyResponse(RequestResultVo requestResultVo){
        JSONObject familyResponse = (JSONObject) requestResultVo.getResult();
        // The payload must be a JSONObject, and it is passed whole to the MobytFamiliesVo
        // constructor.
        return new MobytFamiliesVo(familyResponse);
    }
}
