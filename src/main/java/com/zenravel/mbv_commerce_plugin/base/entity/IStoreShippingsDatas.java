/*
 * Pairs two StoreShippingsData objects, one under delivery and one under pickup. Each is read and
 * written through a getter and setter that share that alias.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.StoreShippingsData;

public interface IStoreShippingsDatas extends IEntity {
    /**
     * Both slots use the same type, so the same fields describe delivery and pickup.
     */
    @SimpleEntity.Alias(alias = "delivery", type = SimpleEntity.MethodType.GET)
    public StoreShippingsData getDelivery();

    @SimpleEntity.Alias(alias = "delivery", type = SimpleEntity.MethodType.SET)
    public void setDelivery(StoreShippingsData mdelivery);


    @SimpleEntity.Alias(alias = "pickup", type = SimpleEntity.MethodType.GET)
    public StoreShippingsData getPickup();

    @SimpleEntity.Alias(alias = "pickup", type = SimpleEntity.MethodType.SET)
    public void setPickup(StoreShippingsData mpickup);
}
