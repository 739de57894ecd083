/*
 * Declares a discount condition as a named rule with a minimum amount. Both keys are read and
 * written through getter and setter pairs that share one SimpleEntity alias.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.Price;

/**
 * Interface pour DiscountCondition
 */
public interface IDiscountCondition extends IEntity {

    @SimpleEntity.Alias(alias = "conditionname", type = SimpleEntity.MethodType.GET)
    String getConditionname();

    @SimpleEntity.Alias(alias = "conditionname", type = SimpleEntity.MethodType.SET)
    void setConditionname(String value);

    /**
     * minamount is a Price object, not a raw number. IFooterLineItem uses the same Price type for
     * its price key.
     */
    @SimpleEntity.Alias(alias = "minamount", type = SimpleEntity.MethodType.GET)
    Price getMinamount();

    @SimpleEntity.Alias(alias = "minamount", type = SimpleEntity.MethodType.SET)
    void setMinamount(Price value);

}
