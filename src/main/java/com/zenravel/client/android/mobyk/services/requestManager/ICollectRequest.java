/*
 * Declares a call that sends a mobyt with its app, family, user and connection ids.
 */
package com.zenravel.client.android.mobyk.services.requestManager;

import com.zenravel.client.android.mobyk.object.entity.MobytVo;

public interface ICollectRequest {
    void collectMobyt(final int appId, final int famId, String userUid, final MobytVo mobytVo, final String conUid);
}
