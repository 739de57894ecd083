/*
 * Groups the optional pickup and delivery entries of a store's shipping data; either one is null
 * when the JSON omits it. Store.getHoursNews adds only the non-null entries, pickup first.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IStoreShippingsDatas;

public class StoreShippingsDatas extends SimpleEntity implements IStoreShippingsDatas {

    @SerializedName("pickup")
    private StoreShippingsData mPickup;

    @SerializedName("delivery")
    private StoreShippingsData mDelivery;

    public StoreShippingsData getPickup() {
        return mPickup;
    }

    public void setPickup(StoreShippingsData pickup) {
        this.mPickup = pickup;
    }

    public StoreShippingsData getDelivery() {
        return mDelivery;
    }

    public void setDelivery(StoreShippingsData delivery) {
        this.mDelivery = delivery;
    }

}
