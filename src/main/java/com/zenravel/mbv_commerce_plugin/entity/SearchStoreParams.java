/*
 * Mutable holder for three search filter values: an address, a shipping type and a food type id,
 * each read and written through the ISearchStoreParams getters and setters.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.ISearchStoreParams;

public class SearchStoreParams extends SimpleEntity  implements ISearchStoreParams{

    private String mAddress;
    private String mShippingType;
    private String mFoodTypeNid;

    @Override
    public String getAddress() {
        return mAddress;
    }

    @Override
    public void setAddress(String address) {
        this.mAddress = address;
    }

    @Override
    public String getShippingType() {
        return mShippingType;
    }

    @Override
    public void setShippingType(String shippingType) {
        this.mShippingType = shippingType;
    }

    @Override
    public String getFoodTypeNid() {
        return mFoodTypeNid;
    }

    @Override
    public void setFoodTypeNid(String foodTypeNid) {
        this.mFoodTypeNid = foodTypeNid;
    }
}
