/*
 * Wraps the admin REST calls in RxJava Observables of RequestResultVo: each method fetches the
 * shared REST service from the MobyServiceManager singleton, calls one endpoint and pipes the raw
 * result through a new RequestResultTransformer. Token-protected calls put the oauth token into a
 * header map built by getHeaderForToken, while the two login calls send credentials directly.
 */
package com.zenravel.core.network.services;

import android.util.Base64;

import com.zenravel.client.android.mobyk.exception.CoreError;
import com.zenravel.client.android.mobyk.object.RequestResultVo;
import com.zenravel.core.network.manager.MobyServiceManager;
import com.zenravel.core.network.model.RequestResultTransformer;

import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;

/**
 * service for admin
 */
public class MobyAdminService extends MobyService {

    public static final String TAG = "MobyAdminService";

    /**
     * Same endpoint as MobyViewerService.authenticate2, with the domain argument fixed to
     * "MOBYVIEWER".
     */
    public Observable<RequestResultVo> authenticate2(String owner, String password) {
        return MobyServiceManager.getInstance()
                .getRestService().authentificate2(owner, password, "MOBYVIEWER")
                .compose(new RequestResultTransformer());
    }

    public Observable<RequestResultVo> authenticateInApp(int appId,
                                                         String login,
                                                         String password) {
        // Builds "appId:login:password" and Base64-encodes it. For example, appId 12, login "a"
        // and password "b" give "12:a:b", which becomes "MTI6YTpi" plus the trailing newline that
        // Base64.DEFAULT appends.
        try {
            String value = appId + ":" + login + ":" + password;

            byte[] data = value.getBytes("UTF-8");
            byte[] base64 = Base64.encode(data, Base64.DEFAULT);
            value = new String(base64, "UTF-8");

            return MobyServiceManager.getInstance()
                    .getRestService().authentificate(value)
                    .compose(new RequestResultTransformer());
        } catch (UnsupportedEncodingException ex) {
            // Rethrows as an unchecked CoreError, keeping the message and cause, so callers
            // declare no checked exception.
            throw new CoreError(ex.getMessage(), ex);
        }
    }

    public Observable<RequestResultVo> getListApp(String oauth) {
        // Passes the fixed values 4, 0 and 100 in the positions that MobyViewerService.getAppList
        // fills with draft, offset and limit.
        return MobyServiceManager.getInstance()
                .getRestService().getAppList(getHeaderForToken(oauth), 4, 0, 100)
                .compose(new RequestResultTransformer());
    }

    public Observable<RequestResultVo> getListSnap(String oauth, int appId) {
        // The third argument is fixed to "ALL", as in MobyViewerService.getSnapshotList.
        return MobyServiceManager.getInstance()
                .getRestService().getSnapshotList(getHeaderForToken(oauth), appId, "ALL")
                .compose(new RequestResultTransformer());
    }

    public Observable<RequestResultVo> loadReferentiels(String oauth, int appId) {
        return MobyServiceManager.getInstance()
                .getRestService().getReferentiels(getHeaderForToken(oauth), appId)
                .compose(new RequestResultTransformer());
    }

}
