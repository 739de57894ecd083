/*
 * Entity interface with string properties url, title and url_string, each a getter and setter pair
 * under one Alias key.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

@SuppressWarnings({"unused", "WeakerAccess"})
public interface IBooking extends IEntity {
	//region > Alias
	@SimpleEntity.Alias(alias = "url", type = SimpleEntity.MethodType.GET)
	String getUrl();

	@SimpleEntity.Alias(alias = "url", type = SimpleEntity.MethodType.SET)
	void setUrl(String pUrl);

	// @Override means IEntity or one of its supertypes already declares String getTitle(), so this
	// annotation binds that inherited getter to the title key.
	@Override
	@SimpleEntity.Alias(alias = "title", type = SimpleEntity.MethodType.GET)
	String getTitle();

	@SimpleEntity.Alias(alias = "title", type = SimpleEntity.MethodType.SET)
	void setTitle(String pTitle);

	@SimpleEntity.Alias(alias = "url_string", type = SimpleEntity.MethodType.GET)
	String getUrlString();

	@SimpleEntity.Alias(alias = "url_string", type = SimpleEntity.MethodType.SET)
	void setUrlString(String pUrlString);

	//endregion

}
