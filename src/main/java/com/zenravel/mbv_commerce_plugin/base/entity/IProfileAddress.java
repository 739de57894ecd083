/*
 * Describes the address nested in a profile as five string values, complement, formatted,
 * locality, postal code and thoroughfare, each with a GET getter and a SET setter sharing one
 * alias key. It extends IEntity, so an address is an entity of its own.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

public interface IProfileAddress extends IEntity {

    @SimpleEntity.Alias(alias = "complement",type = SimpleEntity.MethodType.GET)
    String getComplement();

    /**
     * formatted is stored under its own key next to the separate parts; nothing here builds it
     * from them.
     */
    @SimpleEntity.Alias(alias = "formatted",type = SimpleEntity.MethodType.GET)
    String getFormatted();

    @SimpleEntity.Alias(alias = "locality",type = SimpleEntity.MethodType.GET)
    String getLocality();

    @SimpleEntity.Alias(alias = "postalcode",type = SimpleEntity.MethodType.GET)
    String getPostalcode();

    @SimpleEntity.Alias(alias = "thoroughfare",type = SimpleEntity.MethodType.GET)
    String getThoroughfare();

    @SimpleEntity.Alias(alias = "complement",type = SimpleEntity.MethodType.SET)
    void setComplement(String complement);

    @SimpleEntity.Alias(alias = "formatted",type = SimpleEntity.MethodType.SET)
    void setFormatted(String formatted);

    @SimpleEntity.Alias(alias = "locality",type = SimpleEntity.MethodType.SET)
    void setLocality(String locality);

    @SimpleEntity.Alias(alias = "postalcode",type = SimpleEntity.MethodType.SET)
    void setPostalcode(String postalcode);

    @SimpleEntity.Alias(alias = "thoroughfare",type = SimpleEntity.MethodType.SET)
    void setThoroughfare(String thoroughfare);
}
