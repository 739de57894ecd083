/*
 * Entity contract for a user profile that exposes only an email, whose getter overrides the
 * IEntity one and shares the alias key email with its setter.
 */
package com.zenravel.application.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

public interface IUserProfile extends IEntity {

    @Override
    @SimpleEntity.Alias(alias = "email",type = SimpleEntity.MethodType.GET)
    String getEmail();

    // Setters
    @SimpleEntity.Alias(alias = "email",type = SimpleEntity.MethodType.SET)
    void setEmail(String p);

}
