/*
 * Marker entity type that declares nothing beyond what IEntity provides.
 */
package com.zenravel.application.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;

public interface IOrderMenu extends IEntity {

}
