/*
 * Holds a remaining time split into hours, minutes and secondes as boxed Double values plus a
 * limit kept as a String, each behind a getter and setter sharing one alias key.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

public interface IRemainingHours extends IEntity {

    @SimpleEntity.Alias(alias = "hours",type = SimpleEntity.MethodType.GET)
    Double getHours();

    /**
     * limit is a String, not a number like the other three fields.
     */
    @SimpleEntity.Alias(alias = "limit",type = SimpleEntity.MethodType.GET)
    String getLimit();

    @SimpleEntity.Alias(alias = "minutes",type = SimpleEntity.MethodType.GET)
    Double getMinutes();

    /**
     * The alias key and the method names both use the spelling secondes.
     */
    @SimpleEntity.Alias(alias = "secondes",type = SimpleEntity.MethodType.GET)
    Double getSecondes();

    @SimpleEntity.Alias(alias = "hours",type = SimpleEntity.MethodType.SET)
    void setHours(Double hours);

    @SimpleEntity.Alias(alias = "limit",type = SimpleEntity.MethodType.SET)
    void setLimit(String limit);

    @SimpleEntity.Alias(alias = "minutes",type = SimpleEntity.MethodType.SET)
    void setMinutes(Double minutes);

    @SimpleEntity.Alias(alias = "secondes",type = SimpleEntity.MethodType.SET)
    void setSecondes(Double secondes);
}
