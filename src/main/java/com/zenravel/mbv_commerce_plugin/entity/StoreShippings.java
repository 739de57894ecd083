/*
 * Holds a store's shippings object: the list of shipping type strings and a data object with
 * optional pickup and delivery details. Store.getHoursNews reads the data object to build its flat
 * pickup-then-delivery list.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IStoreShippings;

import java.util.List;

public class StoreShippings extends SimpleEntity implements IStoreShippings {

    @SerializedName("types")
    private List<String> mTypes;

    @SerializedName("data")
    private StoreShippingsDatas mData;

    public List<String> getTypes() {
        return mTypes;
    }

    public void setTypes(List<String> types) {
        this.mTypes = types;
    }

    public StoreShippingsDatas getData() {
        return mData;
    }

    public void setData(StoreShippingsDatas data) {
        this.mData = data;
    }
}
