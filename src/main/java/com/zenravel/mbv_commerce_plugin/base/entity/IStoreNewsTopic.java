/*
 * Holds a title and a description as two string fields. Each field is reached through a getter and
 * a setter annotated with the same alias.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

public interface IStoreNewsTopic extends IEntity {
    /**
     * Both accessors of a field must keep identical alias strings, or the getter and the setter
     * would point at different keys.
     */
    @SimpleEntity.Alias(alias = "description", type = SimpleEntity.MethodType.GET)
    public String getDescription();


    @SimpleEntity.Alias(alias = "description", type = SimpleEntity.MethodType.SET)
    public void setDescription(String mdescription);


    @SimpleEntity.Alias(alias = "title", type = SimpleEntity.MethodType.GET)
    public String getTitle();


    @SimpleEntity.Alias(alias = "title", type = SimpleEntity.MethodType.SET)
    public void setTitle(String mtitle);

}
