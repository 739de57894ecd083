/*
 * Declares an offer entity with two keys, a text "type" and a "price" held as a Price entity, each
 * read and written through an aliased getter and setter.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.Price;

public interface IOffer extends IEntity {
    @SimpleEntity.Alias(alias = "type", type = SimpleEntity.MethodType.GET)
    String getType();

    @SimpleEntity.Alias(alias = "price", type = SimpleEntity.MethodType.GET)
    Price getPrice();

    @SimpleEntity.Alias(alias = "type", type = SimpleEntity.MethodType.SET)
    void setType(String value);

    @SimpleEntity.Alias(alias = "price", type = SimpleEntity.MethodType.SET)
    void setPrice(Price value);
}
