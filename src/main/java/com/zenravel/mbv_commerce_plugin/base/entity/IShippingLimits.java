/*
 * Holds a label and a minimum and maximum amount as boxed Double values, each with a GET getter
 * and a SET setter sharing one alias key.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

public interface IShippingLimits extends IEntity {

    @SimpleEntity.Alias(alias = "label",type = SimpleEntity.MethodType.GET)
    String getLabel();

    /**
     * The two bounds are independent values, and either can be null; the interface sets no
     * ordering between them.
     */
    @SimpleEntity.Alias(alias = "maxamount",type = SimpleEntity.MethodType.GET)
    Double getMaxamount();

    @SimpleEntity.Alias(alias = "minamount",type = SimpleEntity.MethodType.GET)
    Double getMinamount();

    @SimpleEntity.Alias(alias = "label",type = SimpleEntity.MethodType.SET)
    void setLabel(String label);

    @SimpleEntity.Alias(alias = "maxamount",type = SimpleEntity.MethodType.SET)
    void setMaxamount(Double maxamount);

    @SimpleEntity.Alias(alias = "minamount",type = SimpleEntity.MethodType.SET)
    void setMinamount(Double minamount);
}
