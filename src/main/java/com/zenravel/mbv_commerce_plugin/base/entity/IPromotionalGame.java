/*
 * Describes a promotional game entry with an id, an image string and an Action entity, each read
 * and written through an aliased getter and setter pair.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.Action;

public interface IPromotionalGame extends IEntity {

    /**
     * The action is a nested Action object rather than a string.
     */
    @SimpleEntity.Alias(alias = "action",type = SimpleEntity.MethodType.GET)
    Action getAction();

    @SimpleEntity.Alias(alias = "id",type = SimpleEntity.MethodType.GET)
    String getId();

    @SimpleEntity.Alias(alias = "image",type = SimpleEntity.MethodType.GET)
    String getImage();

    @SimpleEntity.Alias(alias = "action",type = SimpleEntity.MethodType.SET)
    void setAction(Action action);

    @SimpleEntity.Alias(alias = "id",type = SimpleEntity.MethodType.SET)
    void setId(String id);

    @SimpleEntity.Alias(alias = "image",type = SimpleEntity.MethodType.SET)
    void setImage(String image);
}
