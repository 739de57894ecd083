/*
 * Declares the name and phone text fields of a delivery driver entity. Each field is reached
 * through a getter and a setter tagged with the same SimpleEntity alias.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

/**
 * Interface pour DeliveryDriver
 */
public interface IDeliveryDriver extends IEntity {

    /**
     * The getter and setter share the alias "name", which pairs them under one key.
     */
    @SimpleEntity.Alias(alias = "name", type = SimpleEntity.MethodType.GET)
    String getName();

    @SimpleEntity.Alias(alias = "name", type = SimpleEntity.MethodType.SET)
    void setName(String value);

    @SimpleEntity.Alias(alias = "phone", type = SimpleEntity.MethodType.GET)
    String getPhone();

    @SimpleEntity.Alias(alias = "phone", type = SimpleEntity.MethodType.SET)
    void setPhone(String value);

}
