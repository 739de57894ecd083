/*
 * Extends a home section with a Gson-mapped "body" list of Store entries; the list is stored and
 * returned by reference, and is null until set or deserialized.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.mbv_commerce_plugin.base.entity.IStoresHomeSection;

import java.util.List;

public class StoresHomeSection extends HomeSection implements IStoresHomeSection {

    @SerializedName("body")
    private List<Store> mBody;

    public StoresHomeSection() {
    }

    @Override
    public List<Store> getBody() {
        return this.mBody;
    }

    @Override
    public void setBody(List<Store> body) {
        this.mBody = body;
    }

}
