/*
 * Holds one store message, with a title and a body text parsed by Gson.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IStoreNewsTopic;

public class StoreNewsTopic extends SimpleEntity implements IStoreNewsTopic {

    @SerializedName("title")
    private String mTitle;
    /**
     * The JSON key message fills mDescription, so getDescription returns the message body.
     */
    @SerializedName("message")
    private String mDescription;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String message) {
        this.mTitle = message;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String type) {
        this.mDescription = type;
    }
}
