/*
 * Entity interface for availability under a day string, with a shipping type, a list of DaySlot
 * entries, a States value and a StoreTime. Every property is a getter and setter pair sharing one
 * Alias key. All but day are typed with concrete entity classes rather than interfaces.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.AvailabilitySlotsShippingType;
import com.zenravel.mbv_commerce_plugin.entity.DaySlot;
import com.zenravel.mbv_commerce_plugin.entity.States;
import com.zenravel.mbv_commerce_plugin.entity.StoreTime;

import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
public interface IAvailabilitySlots extends IEntity {
	//region > Alias
	@SimpleEntity.Alias(alias = "day", type = SimpleEntity.MethodType.GET)
	String getDay();

	@SimpleEntity.Alias(alias = "day", type = SimpleEntity.MethodType.SET)
	void setDay(String pDay);

	@SimpleEntity.Alias(alias = "shipping_type", type = SimpleEntity.MethodType.GET)
	AvailabilitySlotsShippingType getShippingType();

	@SimpleEntity.Alias(alias = "shipping_type", type = SimpleEntity.MethodType.SET)
	void setShippingType(AvailabilitySlotsShippingType pShippingType);

	@SimpleEntity.Alias(alias = "slots", type = SimpleEntity.MethodType.GET)
	List<DaySlot> getSlots();

	@SimpleEntity.Alias(alias = "slots", type = SimpleEntity.MethodType.SET)
	void setSlots(List<DaySlot> pSlots);

	// States is also the only property of IDaySlot, so a States value can be held at this level as
	// well as on IDaySlot entities.
	@SimpleEntity.Alias(alias = "states", type = SimpleEntity.MethodType.GET)
	States getStates();

	@SimpleEntity.Alias(alias = "states", type = SimpleEntity.MethodType.SET)
	void setStates(States pStates);

	@SimpleEntity.Alias(alias = "times", type = SimpleEntity.MethodType.GET)
	StoreTime getTimes();

	@SimpleEntity.Alias(alias = "times", type = SimpleEntity.MethodType.SET)
	void setTimes(StoreTime pTimes);

	//endregion

}
