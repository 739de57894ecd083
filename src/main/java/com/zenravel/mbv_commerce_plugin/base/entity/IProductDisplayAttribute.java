/*
 * Describes one display attribute as four aliased values: label, type and value as strings, and
 * weight as a boxed Double. Each getter has a setter under the same alias key with type SET.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

public interface IProductDisplayAttribute extends IEntity {

    @SimpleEntity.Alias(alias = "label",type = SimpleEntity.MethodType.GET)
    String getLabel();

    @SimpleEntity.Alias(alias = "type",type = SimpleEntity.MethodType.GET)
    String getType();

    @SimpleEntity.Alias(alias = "value",type = SimpleEntity.MethodType.GET)
    String getValue();

    /**
     * Weight is a Double like a product's weight, so it can be null when unset.
     */
    @SimpleEntity.Alias(alias = "weight",type = SimpleEntity.MethodType.GET)
    Double getWeight();

    @SimpleEntity.Alias(alias = "label",type = SimpleEntity.MethodType.SET)
    void setLabel(String label);

    @SimpleEntity.Alias(alias = "type",type = SimpleEntity.MethodType.SET)
    void setType(String type);

    @SimpleEntity.Alias(alias = "value",type = SimpleEntity.MethodType.SET)
    void setValue(String value);

    @SimpleEntity.Alias(alias = "weight",type = SimpleEntity.MethodType.SET)
    void setWeight(Double weight);
}
