/*
 * Entity contract holding one message string, read and written through getMessage and setMessage
 * under the alias key message.
 */
package com.zenravel.application.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

public interface IOffreMessage extends IEntity {

    @SimpleEntity.Alias(alias = "message",type = SimpleEntity.MethodType.GET)
    String getMessage();

    // Setters

    @SimpleEntity.Alias(alias = "message",type = SimpleEntity.MethodType.SET)
    void setMessage(String p);

}
