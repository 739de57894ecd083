/*
 * Declares a day and hours entry as three annotated accessor pairs. In each pair the getter and
 * the setter share one alias, so both bind to the same key.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

public interface IStoreHoursValue extends IEntity {
    @SimpleEntity.Alias(alias = "day", type = SimpleEntity.MethodType.GET)
    public String getDay();


    @SimpleEntity.Alias(alias = "day", type = SimpleEntity.MethodType.SET)
    public void setDay(String mday);


    @SimpleEntity.Alias(alias = "hours", type = SimpleEntity.MethodType.GET)
    public String getHours();


    @SimpleEntity.Alias(alias = "hours", type = SimpleEntity.MethodType.SET)
    public void setHours(String mhours);


    /**
     * The key is a boxed Double, so it can hold null. Callers that unbox it to a primitive need to
     * check for null first.
     */
    @SimpleEntity.Alias(alias = "key", type = SimpleEntity.MethodType.GET)
    public Double getKey();


    @SimpleEntity.Alias(alias = "key", type = SimpleEntity.MethodType.SET)
    public void setKey(Double mkey);

}
