/*
 * Groups one State per ordering mode, mapped by Gson from the "delivery", "store", "checkout" and
 * "pickup" keys, with plain accessors and no logic.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IStates;

public class States extends SimpleEntity implements IStates {

    /**
     * Each field stays null when its key is absent from the JSON, so a mode may have no State at
     * all.
     */
    @SerializedName(value="delivery")
    private State mDelivery;

    @SerializedName(value="store")
    private State mStore;

    @SerializedName(value="checkout")
    private State mCheckout;

    @SerializedName(value="pickup")
    private State mPickup;


    @Override
    public State getDelivery() {
        return mDelivery;
    }

    @Override
    public void setDelivery(State delivery) {
        this.mDelivery = delivery;
    }

    @Override
    public State getStore() {
        return mStore;
    }

    @Override
    public void setStore(State store) {
        this.mStore = store;
    }

    @Override
    public State getCheckout() {
        return mCheckout;
    }

    @Override
    public void setCheckout(State checkout) {
        this.mCheckout = checkout;
    }

    @Override
    public State getPickup() {
        return mPickup;
    }

    @Override
    public void setPickup(State pickup) {
        this.mPickup = pickup;
    }
}
