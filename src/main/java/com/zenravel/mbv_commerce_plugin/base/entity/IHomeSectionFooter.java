/*
 * Holds the footer of a home section: a single Action under the action key, read and written
 * through a getter and setter that share that alias.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.Action;

/**
 * Interface pour HomeSectionFooter
 */
public interface IHomeSectionFooter extends IEntity {

    @SimpleEntity.Alias(alias = "action", type = SimpleEntity.MethodType.GET)
    Action getAction();

    @SimpleEntity.Alias(alias = "action", type = SimpleEntity.MethodType.SET)
    void setAction(Action value);

}
