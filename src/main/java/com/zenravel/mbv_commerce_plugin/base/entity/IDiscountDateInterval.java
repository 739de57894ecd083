/*
 * Holds the start and end of a discount period as two String keys, startdate and enddate, each
 * with a paired getter and setter.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

/**
 * Interface pour DiscountDateInterval
 */
public interface IDiscountDateInterval extends IEntity {

    /**
     * Both values are plain Strings, so this interface enforces no date format and no order
     * between start and end.
     */
    @SimpleEntity.Alias(alias = "startdate", type = SimpleEntity.MethodType.GET)
    String getStartdate();

    @SimpleEntity.Alias(alias = "startdate", type = SimpleEntity.MethodType.SET)
    void setStartdate(String value);

    @SimpleEntity.Alias(alias = "enddate", type = SimpleEntity.MethodType.GET)
    String getEnddate();

    @SimpleEntity.Alias(alias = "enddate", type = SimpleEntity.MethodType.SET)
    void setEnddate(String value);

}
