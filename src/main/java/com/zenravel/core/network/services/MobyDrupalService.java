/*
 * Exposes one token-protected login call, which sends the token header, the app id and the
 * credentials, then maps the response to RequestResultVo. It uses the same REST method as
 * MobyMurService.murLogin.
 */
package com.zenravel.core.network.services;

import com.zenravel.client.android.mobyk.object.RequestResultVo;
import com.zenravel.core.network.manager.MobyServiceManager;
import com.zenravel.core.network.model.RequestResultTransformer;

import io.reactivex.Observable;

public class MobyDrupalService extends MobyService {

    public Observable<RequestResultVo> murLogin(String oauth, int appId, String userName, String password) {
        return MobyServiceManager.getInstance().getRestService()
                .murLogin(getHeaderForToken(oauth), appId, userName, password)
                .compose(new RequestResultTransformer());
    }

}
