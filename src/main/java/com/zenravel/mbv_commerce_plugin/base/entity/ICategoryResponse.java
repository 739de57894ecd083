/*
 * Entity interface wrapping a list of Category values with a Double total, an address string and a
 * label, each a getter and setter pair under one Alias key.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.Category;

import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
public interface ICategoryResponse extends IEntity {
	//region > Alias
	@SimpleEntity.Alias(alias = "values", type = SimpleEntity.MethodType.GET)
	List<Category> getValues();

	@SimpleEntity.Alias(alias = "values", type = SimpleEntity.MethodType.SET)
	void setValues(List<Category> pValues);

	// total is stored apart from values, so it need not equal the list size, and nothing here
	// computes it from the list.
	@SimpleEntity.Alias(alias = "total", type = SimpleEntity.MethodType.GET)
	Double getTotal();

	@SimpleEntity.Alias(alias = "total", type = SimpleEntity.MethodType.SET)
	void setTotal(Double pTotal);

	@SimpleEntity.Alias(alias = "address", type = SimpleEntity.MethodType.GET)
	String getAddress();

	@SimpleEntity.Alias(alias = "address", type = SimpleEntity.MethodType.SET)
	void setAddress(String pAddress);

	@SimpleEntity.Alias(alias = "label", type = SimpleEntity.MethodType.GET)
	String getLabel();

	@SimpleEntity.Alias(alias = "label", type = SimpleEntity.MethodType.SET)
	void setLabel(String pLabel);

	//endregion

}
