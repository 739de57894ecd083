/*
 * Wraps the messages object of a store. Its only content is the home entry, which
 * Store.getHomeMessage reads and caches.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IStoreNews;

public class StoreNews extends SimpleEntity implements IStoreNews {

    @SerializedName("home")
    private StoreNewsTopic mHomeMessage;

    public StoreNewsTopic getHomeMessage(){
        return mHomeMessage;
    }

    public void setHomeMessage(StoreNewsTopic message) {
        this.mHomeMessage=message;
    }
}
