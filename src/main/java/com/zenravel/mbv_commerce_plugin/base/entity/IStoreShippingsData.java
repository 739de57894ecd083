/*
 * Describes one shipping option as a label, a type string and a status, each bound to its alias by
 * an annotated getter and setter.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.StoreOfficeHour;

public interface IStoreShippingsData extends IEntity {
    @SimpleEntity.Alias(alias = "label", type = SimpleEntity.MethodType.GET)
    public String getLabel();


    @SimpleEntity.Alias(alias = "label", type = SimpleEntity.MethodType.SET)
    public void setLabel(String mlabel);


    /**
     * Despite its name, status is a whole StoreOfficeHour object, not a plain string or flag, so
     * reading it yields a nested entity.
     */
    @SimpleEntity.Alias(alias = "status", type = SimpleEntity.MethodType.GET)
    public StoreOfficeHour getStatus();


    @SimpleEntity.Alias(alias = "status", type = SimpleEntity.MethodType.SET)
    public void setStatus(StoreOfficeHour mstatus);


    @SimpleEntity.Alias(alias = "type", type = SimpleEntity.MethodType.GET)
    public String getType();


    @SimpleEntity.Alias(alias = "type", type = SimpleEntity.MethodType.SET)
    public void setType(String mtype);

}
