/*
 * Holds the options of a home section: a cache setting stored both as a Double and as a Boolean,
 * each under its own alias.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

/**
 * Interface pour HomeSectionOptions
 */
public interface IHomeSectionOptions extends IEntity {

    /**
     * cache and cache_bool are independent keys. Setting one does nothing to the other through
     * this interface.
     */
    @SimpleEntity.Alias(alias = "cache", type = SimpleEntity.MethodType.GET)
    Double getCache();

    @SimpleEntity.Alias(alias = "cache", type = SimpleEntity.MethodType.SET)
    void setCache(Double value);

    @SimpleEntity.Alias(alias = "cache_bool", type = SimpleEntity.MethodType.GET)
    Boolean getCacheBool();

    @SimpleEntity.Alias(alias = "cache_bool", type = SimpleEntity.MethodType.SET)
    void setCacheBool(Boolean value);

}
