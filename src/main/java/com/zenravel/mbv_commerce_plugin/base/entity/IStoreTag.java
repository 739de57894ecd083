/*
 * Wraps one string under the tag alias, read and written through a matching annotated getter and
 * setter.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

public interface IStoreTag extends IEntity {
    @SimpleEntity.Alias(alias = "tag", type = SimpleEntity.MethodType.GET)
    public String getTag();


    @SimpleEntity.Alias(alias = "tag", type = SimpleEntity.MethodType.SET)
    public void setTag(String mtag);

}
