/*
 * Describes a home section header with an enabled flag in two forms and a text label. Each key is
 * a getter and setter pair under one SimpleEntity alias.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

/**
 * Interface pour HomeSectionHeader
 */
public interface IHomeSectionHeader extends IEntity {

    /**
     * enabled is a Double and enabled_bool is a separate Boolean key. The interface does not
     * convert between them, so each is read and set on its own.
     */
    @SimpleEntity.Alias(alias = "enabled", type = SimpleEntity.MethodType.GET)
    Double getEnabled();

    @SimpleEntity.Alias(alias = "enabled", type = SimpleEntity.MethodType.SET)
    void setEnabled(Double value);

    @SimpleEntity.Alias(alias = "enabled_bool", type = SimpleEntity.MethodType.GET)
    Boolean getEnabledBool();

    @SimpleEntity.Alias(alias = "enabled_bool", type = SimpleEntity.MethodType.SET)
    void setEnabledBool(Boolean value);

    @SimpleEntity.Alias(alias = "label", type = SimpleEntity.MethodType.GET)
    String getLabel();

    @SimpleEntity.Alias(alias = "label", type = SimpleEntity.MethodType.SET)
    void setLabel(String value);

}
