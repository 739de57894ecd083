/*
 * Entity interface with one property, a States value under the key states, exposed through a
 * getter and setter that share that Alias key.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.States;

@SuppressWarnings({"unused", "WeakerAccess"})
public interface IDaySlot extends IEntity {
	//region > Alias
	@SimpleEntity.Alias(alias = "states", type = SimpleEntity.MethodType.GET)
	States getStates();

	@SimpleEntity.Alias(alias = "states", type = SimpleEntity.MethodType.SET)
	void setStates(States pStates);

	//endregion

}
