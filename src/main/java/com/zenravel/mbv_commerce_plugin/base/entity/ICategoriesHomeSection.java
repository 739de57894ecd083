/*
 * Home section subtype whose body alias holds a list of Taxonomy entities, added to whatever
 * IHomeSection declares.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.Taxonomy;

import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
public interface ICategoriesHomeSection extends IHomeSection {
	//region > Alias
	@SimpleEntity.Alias(alias = "body", type = SimpleEntity.MethodType.GET)
	List<Taxonomy> getBody();

	@SimpleEntity.Alias(alias = "body", type = SimpleEntity.MethodType.SET)
	void setBody(List<Taxonomy> pBody);

	//endregion

}
