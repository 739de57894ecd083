/*
 * Declares two string accessors, summary and value, each a GET and SET pair joined by one
 * SimpleEntity.Alias key.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

public interface IStoreDescription extends IEntity {

    /**
     * summary and value are independent fields, and the interface derives neither from the other.
     */
    @SimpleEntity.Alias(alias = "summary", type = SimpleEntity.MethodType.GET)
    String getSummary();

    @SimpleEntity.Alias(alias = "summary", type = SimpleEntity.MethodType.SET)
    void setSummary(String summary);

    @SimpleEntity.Alias(alias = "value", type = SimpleEntity.MethodType.GET)
    String getValue();

    @SimpleEntity.Alias(alias = "value", type = SimpleEntity.MethodType.SET)
    void setValue(String value);
}
