/*
 * Entity interface for a cart item with title, type, quantity, detail, price, a formatted sub
 * amount and id, each a getter and setter pair under one Alias key. Every property, quantity and
 * price included, is a String, so any arithmetic on them needs parsing first.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

@SuppressWarnings({"unused", "WeakerAccess"})
public interface ICartItemViewModel extends IEntity {
	//region > Alias
	@Override
	@SimpleEntity.Alias(alias = "title", type = SimpleEntity.MethodType.GET)
	String getTitle();

	@SimpleEntity.Alias(alias = "title", type = SimpleEntity.MethodType.SET)
	void setTitle(String pTitle);

	@SimpleEntity.Alias(alias = "type", type = SimpleEntity.MethodType.GET)
	String getType();

	@SimpleEntity.Alias(alias = "type", type = SimpleEntity.MethodType.SET)
	void setType(String pType);

	// Unlike the Double quantity on the command classes, this quantity is text and needs
	// conversion before it can be passed to them.
	@SimpleEntity.Alias(alias = "quantity", type = SimpleEntity.MethodType.GET)
	String getQuantity();

	@SimpleEntity.Alias(alias = "quantity", type = SimpleEntity.MethodType.SET)
	void setQuantity(String pQuantity);

	@SimpleEntity.Alias(alias = "detail", type = SimpleEntity.MethodType.GET)
	String getDetail();

	@SimpleEntity.Alias(alias = "detail", type = SimpleEntity.MethodType.SET)
	void setDetail(String pDetail);

	@SimpleEntity.Alias(alias = "price", type = SimpleEntity.MethodType.GET)
	String getPrice();

	@SimpleEntity.Alias(alias = "price", type = SimpleEntity.MethodType.SET)
	void setPrice(String pPrice);

	@SimpleEntity.Alias(alias = "sub_amount_formatted", type = SimpleEntity.MethodType.GET)
	String getSubAmountFormatted();

	@SimpleEntity.Alias(alias = "sub_amount_formatted", type = SimpleEntity.MethodType.SET)
	void setSubAmountFormatted(String pSubAmountFormatted);

	@SimpleEntity.Alias(alias = "id", type = SimpleEntity.MethodType.GET)
	String getId();

	@SimpleEntity.Alias(alias = "id", type = SimpleEntity.MethodType.SET)
	void setId(String pId);

	//endregion

}
