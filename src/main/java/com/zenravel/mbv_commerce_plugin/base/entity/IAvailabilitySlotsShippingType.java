/*
 * Entity interface with three string properties, name, shipping_type and tid, each a getter and
 * setter pair bound to the same Alias key. Here shipping_type is a plain String, while in
 * IAvailabilitySlots that key holds an AvailabilitySlotsShippingType object.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

@SuppressWarnings({"unused", "WeakerAccess"})
public interface IAvailabilitySlotsShippingType extends IEntity {
	//region > Alias
	@SimpleEntity.Alias(alias = "name", type = SimpleEntity.MethodType.GET)
	String getName();

	@SimpleEntity.Alias(alias = "name", type = SimpleEntity.MethodType.SET)
	void setName(String pName);

	@SimpleEntity.Alias(alias = "shipping_type", type = SimpleEntity.MethodType.GET)
	String getShippingType();

	@SimpleEntity.Alias(alias = "shipping_type", type = SimpleEntity.MethodType.SET)
	void setShippingType(String pShippingType);

	@SimpleEntity.Alias(alias = "tid", type = SimpleEntity.MethodType.GET)
	String getTid();

	@SimpleEntity.Alias(alias = "tid", type = SimpleEntity.MethodType.SET)
	void setTid(String pTid);

	//endregion

}
