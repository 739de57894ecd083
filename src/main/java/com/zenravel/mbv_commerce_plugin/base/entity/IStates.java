/*
 * Groups four State entities under the aliases checkout, delivery, pickup and store, so one object
 * carries a separate availability state for each of those four contexts.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.State;

public interface IStates extends IEntity {
    /**
     * All four accessors share the State type and differ only by alias, so the alias string alone
     * picks which context a value belongs to.
     */
    @SimpleEntity.Alias(alias = "checkout", type = SimpleEntity.MethodType.GET)
    State getCheckout();

    @SimpleEntity.Alias(alias = "checkout", type = SimpleEntity.MethodType.SET)
    void setCheckout(State checkout);

    @SimpleEntity.Alias(alias = "delivery", type = SimpleEntity.MethodType.GET)
    State getDelivery();

    @SimpleEntity.Alias(alias = "delivery", type = SimpleEntity.MethodType.SET)
    void setDelivery(State delivery);

    @SimpleEntity.Alias(alias = "pickup", type = SimpleEntity.MethodType.GET)
    State getPickup();

    @SimpleEntity.Alias(alias = "pickup", type = SimpleEntity.MethodType.SET)
    void setPickup(State pickup);

    @SimpleEntity.Alias(alias = "store", type = SimpleEntity.MethodType.GET)
    State getStore();

    @SimpleEntity.Alias(alias = "store", type = SimpleEntity.MethodType.SET)
    void setStore(State store);
}
