/*
 * Provides the viewer's login calls and its snapshot and app list requests as Observables of
 * RequestResultVo, each converted by a new RequestResultTransformer. The list calls put the token
 * in a header map from getHeaderForToken.
 */
package com.zenravel.core.network.services;

import com.zenravel.client.android.mobyk.object.RequestResultVo;
import com.zenravel.core.network.manager.MobyServiceManager;
import com.zenravel.core.network.model.RequestResultTransformer;

import io.reactivex.Observable;

/**
 * service for authentification
 */
public class MobyViewerService extends MobyService {

    /**
     * Expects a value that is already encoded, such as the Base64 string
     * MobyAdminService.authenticateInApp builds.
     */
    public Observable<RequestResultVo> authenticate(String value) {
        return MobyServiceManager.getInstance()
                .getRestService().authentificate(value)
                .compose(new RequestResultTransformer());
    }

    public Observable<RequestResultVo> authenticate2(String owner, String password, String domain) {
        return MobyServiceManager.getInstance()
                .getRestService().authentificate2(owner, password, domain)
                .compose(new RequestResultTransformer());
    }

    public Observable<RequestResultVo> getSnapshotList(String oauth, int appId) {
        return MobyServiceManager.getInstance()
                .getRestService().getSnapshotList(getHeaderForToken(oauth), appId, "ALL")
                .compose(new RequestResultTransformer());
    }

    /**
     * Unlike MobyAdminService.getListApp, the caller chooses draft, offset and limit here.
     */
    public Observable<RequestResultVo> getAppList(String oauth, int draft, int offset, int limit) {
        return MobyServiceManager.getInstance()
                .getRestService().getAppList(getHeaderForToken(oauth), draft, offset, limit)
                .compose(new RequestResultTransformer());
    }

}
