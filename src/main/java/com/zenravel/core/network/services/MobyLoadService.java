/*
 * Loads per-application configuration and content (module views, footer, skin, context, families,
 * connectors and endpoint and tracking config) from the REST service. Each method puts the oauth
 * token into a fresh header map from getHeaderForToken and passes its other arguments unchanged.
 * It then converts the response with a new RequestResultTransformer, so every call yields an
 * Observable of RequestResultVo. The methods share no state, and they can be called in any order.
 */
package com.zenravel.core.network.services;

import com.zenravel.client.android.mobyk.object.RequestResultVo;
import com.zenravel.core.network.manager.MobyServiceManager;
import com.zenravel.core.network.model.RequestResultTransformer;

import io.reactivex.Observable;

/**
 * web service to load module data
 */

public class MobyLoadService extends MobyService {

    /**
     * The module name and context string are forwarded as given to the getView endpoint.
     */
    public Observable<RequestResultVo> loadModule(String oauth, int appId, String module, String context) {
        return MobyServiceManager.getInstance().getRestService().getView(getHeaderForToken(oauth), appId, module, context)
                .compose(new RequestResultTransformer());
    }

    public Observable<RequestResultVo> loadFooter(String oauth, int appId, String context) {
        return MobyServiceManager.getInstance().getRestService().getFooter(getHeaderForToken(oauth), appId, context)
                .compose(new RequestResultTransformer());
    }

    /**
     * platform and infoCheck are plain ints passed straight through; this class neither checks nor
     * maps them.
     */
    public Observable<RequestResultVo> loadSkin(String oauth, int appId, int platform, int infoCheck) {
        return MobyServiceManager.getInstance().getRestService().getSkin(getHeaderForToken(oauth), appId, platform, infoCheck)
                .compose(new RequestResultTransformer());
    }

    public Observable<RequestResultVo> loadContext(String oauth, int appId, String context) {
        return MobyServiceManager.getInstance().getRestService().getAppContext(getHeaderForToken(oauth), appId, context)
                .compose(new RequestResultTransformer());
    }

    public Observable<RequestResultVo> loadFamilies(String oauth, int appId) {
        return MobyServiceManager.getInstance().getRestService().getFamilies(getHeaderForToken(oauth), appId)
                .compose(new RequestResultTransformer());
    }

    public Observable<RequestResultVo> loadConnectorSettings(String oauth, int appId, int connectorId) {
        // Takes a numeric connectorId, while loadConnector below takes a connector string and
        // calls a different endpoint.
        return MobyServiceManager.getInstance().getRestService().getConnectorSettings(getHeaderForToken(oauth), appId, connectorId)
                .compose(new RequestResultTransformer());
    }

    public Observable<RequestResultVo> loadConnector(String oauth, int appId, String connector) {
        return MobyServiceManager.getInstance().getRestService().getConnector(getHeaderForToken(oauth), appId, connector)
                .compose(new RequestResultTransformer());
    }

    public Observable<RequestResultVo> loadMurConfig(String oauth, int appId) {
        // Same REST call as MobyMurService.murGetConfig.
        return MobyServiceManager.getInstance().getRestService().murGetConfig(getHeaderForToken(oauth), appId)
                .compose(new RequestResultTransformer());
    }

    public Observable<RequestResultVo> loadEndpointConfig(String oauth, int appId, String domain) {
        return MobyServiceManager.getInstance().getRestService().getEndpointConfig(getHeaderForToken(oauth), appId, domain)
                .compose(new RequestResultTransformer());
    }

    public Observable<RequestResultVo> loadTrackingConfig(String oauth, int appId, String context, String className) {
        return MobyServiceManager.getInstance().getRestService().getTrackingConfig(getHeaderForToken(oauth), appId, context, className)
                .compose(new RequestResultTransformer());
    }
}
