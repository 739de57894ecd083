/*
 * Entity interface with four string properties: label, image, target and href. Each maps to a
 * getter and setter pair through Alias annotations that name the same key, one with GET and one
 * with SET.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

@SuppressWarnings({"unused", "WeakerAccess"})
public interface IAction extends IEntity {
	//region > Alias
	@SimpleEntity.Alias(alias = "label", type = SimpleEntity.MethodType.GET)
	String getLabel();

	@SimpleEntity.Alias(alias = "label", type = SimpleEntity.MethodType.SET)
	void setLabel(String pLabel);

	@SimpleEntity.Alias(alias = "image", type = SimpleEntity.MethodType.GET)
	String getImage();

	@SimpleEntity.Alias(alias = "image", type = SimpleEntity.MethodType.SET)
	void setImage(String pImage);

	@SimpleEntity.Alias(alias = "target", type = SimpleEntity.MethodType.GET)
	String getTarget();

	@SimpleEntity.Alias(alias = "target", type = SimpleEntity.MethodType.SET)
	void setTarget(String pTarget);

	// href and target are independent aliases, and nothing in this interface links a change to one
	// with the other.
	@SimpleEntity.Alias(alias = "href", type = SimpleEntity.MethodType.GET)
	String getHref();

	@SimpleEntity.Alias(alias = "href", type = SimpleEntity.MethodType.SET)
	void setHref(String pHref);

	//endregion

}
