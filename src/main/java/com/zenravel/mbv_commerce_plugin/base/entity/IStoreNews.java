/*
 * Exposes a single nested StoreNewsTopic under the home_message alias, read and written through a
 * matching getter and setter pair.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.StoreNewsTopic;

public interface IStoreNews extends IEntity {
    /**
     * Returns the nested entity object rather than plain text.
     */
    @SimpleEntity.Alias(alias = "home_message", type = SimpleEntity.MethodType.GET)
    public StoreNewsTopic getHomeMessage();


    @SimpleEntity.Alias(alias = "home_message", type = SimpleEntity.MethodType.SET)
    public void setHomeMessage(StoreNewsTopic mhomeMessage);

}
