/*
 * Captures the fields of an incident form (name, email, phone and message) as String keys. Each
 * key has a getter and a setter that share one SimpleEntity alias.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

/**
 * Interface pour IncidentFormData
 */
public interface IIncidentFormData extends IEntity {

    @SimpleEntity.Alias(alias = "name", type = SimpleEntity.MethodType.GET)
    String getName();

    @SimpleEntity.Alias(alias = "name", type = SimpleEntity.MethodType.SET)
    void setName(String value);

    @Override
    @SimpleEntity.Alias(alias = "email", type = SimpleEntity.MethodType.GET)
    String getEmail();

    @SimpleEntity.Alias(alias = "email", type = SimpleEntity.MethodType.SET)
    void setEmail(String value);

    @SimpleEntity.Alias(alias = "phone", type = SimpleEntity.MethodType.GET)
    String getPhone();

    @SimpleEntity.Alias(alias = "phone", type = SimpleEntity.MethodType.SET)
    void setPhone(String value);

    @SimpleEntity.Alias(alias = "message", type = SimpleEntity.MethodType.GET)
    String getMessage();

    @SimpleEntity.Alias(alias = "message", type = SimpleEntity.MethodType.SET)
    void setMessage(String value);

}
