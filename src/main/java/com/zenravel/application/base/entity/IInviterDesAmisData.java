/*
 * Entity contract with five string properties: a title, a description, an action, a link to share
 * and a message for that link, each with a getter and setter on one alias key.
 */
package com.zenravel.application.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

public interface IInviterDesAmisData extends IEntity {

    /**
     * Overrides the IEntity title getter so that it binds to the alias key title.
     */
    @Override
    @SimpleEntity.Alias(alias = "title",type = SimpleEntity.MethodType.GET)
    String getTitle();

    @SimpleEntity.Alias(alias = "description",type = SimpleEntity.MethodType.GET)
    String getDescription();

    /**
     * The action is a plain string here, unlike the entities that type their action as Action.
     */
    @SimpleEntity.Alias(alias = "action",type = SimpleEntity.MethodType.GET)
    String getAction();

    @SimpleEntity.Alias(alias = "link_to_share",type = SimpleEntity.MethodType.GET)
    String getLinkToShare();

    /**
     * Alias keys are snake case while the method names are camel case; the alias string is the
     * key, and it must match between getter and setter.
     */
    @SimpleEntity.Alias(alias = "message_link_to_share",type = SimpleEntity.MethodType.GET)
    String getMessageLinkToShare();

    // Setters

    @SimpleEntity.Alias(alias = "title",type = SimpleEntity.MethodType.SET)
    void setTitle(String p);

    @SimpleEntity.Alias(alias = "description",type = SimpleEntity.MethodType.SET)
    void setDescription(String p);

    @SimpleEntity.Alias(alias = "action",type = SimpleEntity.MethodType.SET)
    void setAction(String p);

    @SimpleEntity.Alias(alias = "link_to_share",type = SimpleEntity.MethodType.SET)
    void setLinkToShare(String p);

    @SimpleEntity.Alias(alias = "message_link_to_share",type = SimpleEntity.MethodType.SET)
    void setMessageLinkToShare(String p);

}
