/*
 * Taxonomy subtype adding a numeric count as a Double and a separate count_label string; the
 * interface does not derive one from the other.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

@SuppressWarnings({"unused", "WeakerAccess"})
public interface ICategory extends ITaxonomy {
	//region > Alias
	@SimpleEntity.Alias(alias = "count", type = SimpleEntity.MethodType.GET)
	Double getCount();

	@SimpleEntity.Alias(alias = "count", type = SimpleEntity.MethodType.SET)
	void setCount(Double pCount);

	@SimpleEntity.Alias(alias = "count_label", type = SimpleEntity.MethodType.GET)
	String getCountLabel();

	@SimpleEntity.Alias(alias = "count_label", type = SimpleEntity.MethodType.SET)
	void setCountLabel(String pCountLabel);

	//endregion

}
