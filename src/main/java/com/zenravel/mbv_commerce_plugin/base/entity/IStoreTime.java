/*
 * Holds three numeric values, delay, delivery and prepare, as boxed Doubles, each bound to its
 * alias by an annotated getter and setter.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

public interface IStoreTime extends IEntity {
    /**
     * Each value is boxed and can be null, so summing the values or unboxing them to double needs
     * a null check first.
     */
    @SimpleEntity.Alias(alias = "delay", type = SimpleEntity.MethodType.GET)
    public Double getDelay();


    @SimpleEntity.Alias(alias = "delay", type = SimpleEntity.MethodType.SET)
    public void setDelay(Double mdelay);


    @SimpleEntity.Alias(alias = "delivery", type = SimpleEntity.MethodType.GET)
    public Double getDelivery();


    @SimpleEntity.Alias(alias = "delivery", type = SimpleEntity.MethodType.SET)
    public void setDelivery(Double mdelivery);


    @SimpleEntity.Alias(alias = "prepare", type = SimpleEntity.MethodType.GET)
    public Double getPrepare();


    @SimpleEntity.Alias(alias = "prepare", type = SimpleEntity.MethodType.SET)
    public void setPrepare(Double mprepare);

}
