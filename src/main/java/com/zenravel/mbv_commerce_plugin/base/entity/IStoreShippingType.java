/*
 * Describes a shipping type with an id, a label and an fbkey, each exposed as an aliased getter
 * and setter.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

public interface IStoreShippingType extends IEntity {
    @SimpleEntity.Alias(alias = "fbkey", type = SimpleEntity.MethodType.GET)
    public String getFbkey();


    @SimpleEntity.Alias(alias = "fbkey", type = SimpleEntity.MethodType.SET)
    public void setFbkey(String mfbkey);


    /**
     * The Uid marker sits only on the id getter and flags id as the identifying field. The id
     * setter carries only the alias.
     */
    @SimpleEntity.Uid
    @SimpleEntity.Alias(alias = "id", type = SimpleEntity.MethodType.GET)
    public String getId();


    @SimpleEntity.Alias(alias = "id", type = SimpleEntity.MethodType.SET)
    public void setId(String mid);


    @SimpleEntity.Alias(alias = "label", type = SimpleEntity.MethodType.GET)
    public String getLabel();


    @SimpleEntity.Alias(alias = "label", type = SimpleEntity.MethodType.SET)
    public void setLabel(String mlabel);

}
