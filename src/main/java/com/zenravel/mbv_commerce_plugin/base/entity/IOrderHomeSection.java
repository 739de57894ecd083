/*
 * Narrows a home section to one whose "body" key holds Order entities, the same alias
 * INewsHomeSection uses with News elements.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.Order;

import java.util.List;

public interface IOrderHomeSection extends IHomeSection {
    @SimpleEntity.Alias(alias = "body", type = SimpleEntity.MethodType.GET)
    List<Order> getBody();

    @SimpleEntity.Alias(alias = "body", type = SimpleEntity.MethodType.SET)
    void setBody(List<Order> value);
}
