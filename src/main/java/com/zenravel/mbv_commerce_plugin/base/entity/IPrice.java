/*
 * Declares a price as a numeric "amount" beside a "formatted" display String; the two are separate
 * keys and nothing declared here derives one from the other.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

public interface IPrice extends IEntity {
    @SimpleEntity.Alias(alias = "amount", type = SimpleEntity.MethodType.GET)
    Double getAmount();

    @SimpleEntity.Alias(alias = "formatted", type = SimpleEntity.MethodType.GET)
    String getFormatted();

    @SimpleEntity.Alias(alias = "amount", type = SimpleEntity.MethodType.SET)
    void setAmount(Double value);

    @SimpleEntity.Alias(alias = "formatted", type = SimpleEntity.MethodType.SET)
    void setFormatted(String value);
}
