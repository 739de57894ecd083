/*
 * Abstract instruction that takes a shipping type and an address string as parameters and declares
 * two results, a store list and a first store. The parameters are read-only to subclasses, while
 * each result field has a public setter so an implementation can fill it in.
 */
package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.ShippingType;
import com.zenravel.mbv_commerce_plugin.entity.Store;

import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class AbstractSearchStoresCommand extends SimpleDataInstruction {

    @SimpleInstruction.Parameter(key = "shipping_type")
    private ShippingType mShippingType;
    public ShippingType getShippingType() {
        return mShippingType;
    }

    @SimpleInstruction.Parameter(key = "address")
    private String mAddress;
    public String getAddress() {
        return mAddress;
    }

    @SimpleInstruction.Result(key = "store_list")
    private List<Store> mResultStoreList;
    public List<Store> getResultStoreList() {
        return mResultStoreList;
    }

    public void setResultStoreList(List<Store> pResultStoreList) {
        mResultStoreList = pResultStoreList;
    }

    // Kept apart from the list field, so setting the list does not set this value; both setters
    // must be called if both results are wanted.
    @SimpleInstruction.Result(key = "first_store")
    private Store mResultFirstStore;
    public Store getResultFirstStore() {
        return mResultFirstStore;
    }

    public void setResultFirstStore(Store pResultFirstStore) {
        mResultFirstStore = pResultFirstStore;
    }

}
