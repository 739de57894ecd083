/*
 * Holds three string values, an address, a food type nid and a shipping type, each behind a getter
 * and setter sharing one alias key.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

public interface ISearchStoreParams extends IEntity {

    @SimpleEntity.Alias(alias = "address",type = SimpleEntity.MethodType.GET)
    String getAddress();

    /**
     * food_type_nid is kept as a String, matching how nid is typed in the product display.
     */
    @SimpleEntity.Alias(alias = "food_type_nid",type = SimpleEntity.MethodType.GET)
    String getFoodTypeNid();

    @SimpleEntity.Alias(alias = "shipping_type",type = SimpleEntity.MethodType.GET)
    String getShippingType();

    @SimpleEntity.Alias(alias = "address",type = SimpleEntity.MethodType.SET)
    void setAddress(String address);

    @SimpleEntity.Alias(alias = "food_type_nid",type = SimpleEntity.MethodType.SET)
    void setFoodTypeNid(String foodTypeNid);

    @SimpleEntity.Alias(alias = "shipping_type",type = SimpleEntity.MethodType.SET)
    void setShippingType(String shippingType);
}
