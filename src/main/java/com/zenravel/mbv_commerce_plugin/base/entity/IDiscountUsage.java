/*
 * Holds the usage figures of a discount, perperson and limit, each as a getter and setter pair
 * sharing one SimpleEntity alias.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

/**
 * Interface pour DiscountUsage
 */
public interface IDiscountUsage extends IEntity {

    /**
     * These values are boxed Doubles, so a result can be null, and any whole-number use needs an
     * explicit conversion.
     */
    @SimpleEntity.Alias(alias = "perperson", type = SimpleEntity.MethodType.GET)
    Double getPerperson();

    @SimpleEntity.Alias(alias = "perperson", type = SimpleEntity.MethodType.SET)
    void setPerperson(Double value);

    @SimpleEntity.Alias(alias = "limit", type = SimpleEntity.MethodType.GET)
    Double getLimit();

    @SimpleEntity.Alias(alias = "limit", type = SimpleEntity.MethodType.SET)
    void setLimit(Double value);

}
