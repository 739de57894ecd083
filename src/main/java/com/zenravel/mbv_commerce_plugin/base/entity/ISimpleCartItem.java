/*
 * Marker interface for a cart item that adds no accessors beyond IEntity.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;

public interface ISimpleCartItem extends IEntity {
}
