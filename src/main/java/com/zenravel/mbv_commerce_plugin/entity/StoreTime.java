/*
 * Carries three optional Double timings mapped by Gson from the JSON keys delay, prepare and
 * delivery. Each getter returns its field unchanged, so a key missing from the payload reads back
 * as null.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IStoreTime;

public class StoreTime extends SimpleEntity implements IStoreTime {

    @SerializedName("delay")
    private Double mDelay;

    @SerializedName("prepare")
    private Double mPrepare;

    @SerializedName("delivery")
    private Double mDelivery;

    /**
     * Leaves all three values null until Gson or the setters fill them in.
     */
    public StoreTime() {
    }

    @Override
    public Double getDelay() {
        return this.mDelay;
    }

    @Override
    public void setDelay(Double delay) {
        this.mDelay = delay;
    }

    @Override
    public Double getPrepare() {
        return this.mPrepare;
    }

    @Override
    public void setPrepare(Double prepare) {
        this.mPrepare = prepare;
    }

    @Override
    public Double getDelivery() {
        return this.mDelivery;
    }

    @Override
    public void setDelivery(Double delivery) {
        this.mDelivery = delivery;
    }
}
