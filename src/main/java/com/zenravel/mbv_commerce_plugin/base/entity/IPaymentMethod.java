/*
 * Declares a payment method entity identified by its String "id", marked as Uid, with a label, an
 * amount and two separate flags, "enable" and "available".
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

public interface IPaymentMethod extends IEntity {
    @SimpleEntity.Alias(alias = "id", type = SimpleEntity.MethodType.GET)
    @SimpleEntity.Uid
    String getId();

    @SimpleEntity.Alias(alias = "label", type = SimpleEntity.MethodType.GET)
    String getLabel();

    @SimpleEntity.Alias(alias = "amount", type = SimpleEntity.MethodType.GET)
    Double getAmount();

    /**
     * Enable and available are distinct boxed Boolean keys that can each be null; testing one
     * directly in an if unboxes it and throws NullPointerException on null.
     */
    @SimpleEntity.Alias(alias = "enable", type = SimpleEntity.MethodType.GET)
    Boolean getEnable();

    @SimpleEntity.Alias(alias = "available", type = SimpleEntity.MethodType.GET)
    Boolean getAvailable();

    @SimpleEntity.Alias(alias = "id", type = SimpleEntity.MethodType.SET)
    void setId(String value);

    @SimpleEntity.Alias(alias = "label", type = SimpleEntity.MethodType.SET)
    void setLabel(String value);

    @SimpleEntity.Alias(alias = "amount", type = SimpleEntity.MethodType.SET)
    void setAmount(Double value);

    @SimpleEntity.Alias(alias = "enable", type = SimpleEntity.MethodType.SET)
    void setEnable(Boolean value);

    @SimpleEntity.Alias(alias = "available", type = SimpleEntity.MethodType.SET)
    void setAvailable(Boolean value);
}
