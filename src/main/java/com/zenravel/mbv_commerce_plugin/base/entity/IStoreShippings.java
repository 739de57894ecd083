/*
 * Groups shipping information: a StoreShippingsDatas object under data and a list of type strings
 * under types, each with an aliased getter and setter pair.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.StoreShippingsDatas;

import java.util.List;

public interface IStoreShippings extends IEntity {
    @SimpleEntity.Alias(alias = "data", type = SimpleEntity.MethodType.GET)
    public StoreShippingsDatas getData();

    @SimpleEntity.Alias(alias = "data", type = SimpleEntity.MethodType.SET)
    public void setData(StoreShippingsDatas mdata);


    /**
     * Types are held as plain strings rather than as entity objects.
     */
    @SimpleEntity.Alias(alias = "types", type = SimpleEntity.MethodType.GET)
    public List<String> getTypes();

    @SimpleEntity.Alias(alias = "types", type = SimpleEntity.MethodType.SET)
    public void setTypes(List<String> mtypes);
}
