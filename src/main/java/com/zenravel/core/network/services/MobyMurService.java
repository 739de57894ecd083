/*
 * Groups the user-account calls for an application: register, login, logout, session check,
 * config, password reset and change, profile update, and linking or unlinking a push profile. Each
 * call builds its token header with getHeaderForToken and forwards its arguments to the matching
 * REST method. It then converts the result with a new RequestResultTransformer into an Observable
 * of RequestResultVo. Session-based calls take the session id that the caller got from an earlier
 * login.
 */
package com.zenravel.core.network.services;

import com.zenravel.client.android.mobyk.object.RequestResultVo;
import com.zenravel.core.network.manager.MobyServiceManager;
import com.zenravel.core.network.model.RequestResultTransformer;

import io.reactivex.Observable;

import java.util.Map;

public class MobyMurService extends MobyService {

    public Observable<RequestResultVo> murRegister(String oauth, int appId, String jsonAccount) {
        // getHeaderForToken returns a new HashMap on each call, so the JSON content headers added
        // here apply only to this request.
        Map<String, String> header = getHeaderForToken(oauth);
        header.put("Content-Type", "application/json");
        header.put("Accept", "application/json");
        // jsonAccount goes out as an already serialized string; it is not built or checked here.
        return MobyServiceManager.getInstance().getRestService().murRegister(header, appId, jsonAccount)
                .compose(new RequestResultTransformer());
    }

    public Observable<RequestResultVo> murLogin(String oauth, int appId, String userName, String password) {
        // Same REST call as MobyDrupalService.murLogin.
        return MobyServiceManager.getInstance().getRestService().murLogin(getHeaderForToken(oauth), appId, userName, password)
                .compose(new RequestResultTransformer());
    }

    public Observable<RequestResultVo> murLogout(String oauth, int appId, String sessionID) {
        return MobyServiceManager.getInstance().getRestService().murLogout(getHeaderForToken(oauth), appId, sessionID)
                .compose(new RequestResultTransformer());
    }

    public Observable<RequestResultVo> murValidateSession(String oauth, int appId, String sessionID) {
        return MobyServiceManager.getInstance().getRestService().murValidateSession(getHeaderForToken(oauth), appId, sessionID)
                .compose(new RequestResultTransformer());
    }

    public Observable<RequestResultVo> murGetConfig(String oauth, int appId) {
        // Same REST call as MobyLoadService.loadMurConfig.
        return MobyServiceManager.getInstance().getRestService().murGetConfig(getHeaderForToken(oauth), appId)
                .compose(new RequestResultTransformer());
    }

    public Observable<RequestResultVo> murForgotPassword(String oauth, int appId, String userIdent) {
        return MobyServiceManager.getInstance().getRestService().murForgotPassword(getHeaderForToken(oauth), appId, userIdent)
                .compose(new RequestResultTransformer());
    }

    public Observable<RequestResultVo> murUpdatePassword(String oauth, int appId, String sessionId, String oldPassword, String newPassword) {
        // The old and new passwords are sent together with the sessionId; the class keeps no
        // session of its own.
        return MobyServiceManager.getInstance().getRestService().murUpdatePassword(getHeaderForToken(oauth), appId, sessionId, oldPassword, newPassword)
                .compose(new RequestResultTransformer());
    }

    public Observable<RequestResultVo> murUpdateProfile(String oauth, int appId, String userGuid, String jsonAccount) {
        // Uses the same per-request JSON header setup as murRegister, on a fresh map.
        Map<String, String> header = getHeaderForToken(oauth);
        header.put("Content-Type", "application/json");
        header.put("Accept", "application/json");
        return MobyServiceManager.getInstance().getRestService().murUpdateProfile(header, appId, userGuid, jsonAccount)
                .compose(new RequestResultTransformer());
    }

    public Observable<RequestResultVo> murLinkPushProfile(String oauth, int appId, String userGuid, String pushType, int pushId) {
        // pushType and pushId are forwarded unchanged; murUnlinkPushProfile below takes the same
        // arguments for the reverse call.
        return MobyServiceManager.getInstance().getRestService().murLinkPushProfil(getHeaderForToken(oauth), appId, userGuid, pushType, pushId)
                .compose(new RequestResultTransformer());
    }

    public Observable<RequestResultVo> murUnlinkPushProfile(String oauth, int appId, String userGuid, String pushType, int pushId) {
        return MobyServiceManager.getInstance().getRestService().murUnlinkPushProfil(getHeaderForToken(oauth), appId, userGuid, pushType, pushId)
                .compose(new RequestResultTransformer());
    }

}
