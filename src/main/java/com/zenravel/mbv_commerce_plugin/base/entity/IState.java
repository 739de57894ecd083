/*
 * Declares the accessors of an availability state: an available flag, the base_time, from and to
 * strings, and a list of Slot entities. Each pair is joined by one SimpleEntity.Alias key.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.Slot;

import java.util.List;

public interface IState extends IEntity {
    /**
     * available is a boxed Boolean, so the type allows null as well as true and false.
     */
    @SimpleEntity.Alias(alias = "available", type = SimpleEntity.MethodType.GET)
    Boolean getAvailable();

    @SimpleEntity.Alias(alias = "available", type = SimpleEntity.MethodType.SET)
    void setAvailable(Boolean available);

    /**
     * base_time, from and to are plain strings, and the interface parses none of them, so any
     * format check falls to the caller.
     */
    @SimpleEntity.Alias(alias = "base_time", type = SimpleEntity.MethodType.GET)
    String getBaseTime();

    @SimpleEntity.Alias(alias = "base_time", type = SimpleEntity.MethodType.SET)
    void setBaseTime(String baseTime);

    @SimpleEntity.Alias(alias = "from", type = SimpleEntity.MethodType.GET)
    String getFrom();

    @SimpleEntity.Alias(alias = "from", type = SimpleEntity.MethodType.SET)
    void setFrom(String from);

    /**
     * slots is typed to the concrete Slot class, so the setter takes a list of that class.
     */
    @SimpleEntity.Alias(alias = "slots", type = SimpleEntity.MethodType.GET)
    List<Slot> getSlots();

    @SimpleEntity.Alias(alias = "slots", type = SimpleEntity.MethodType.SET)
    void setSlots(List<Slot> slots);

    @SimpleEntity.Alias(alias = "to", type = SimpleEntity.MethodType.GET)
    String getTo();

    @SimpleEntity.Alias(alias = "to", type = SimpleEntity.MethodType.SET)
    void setTo(String to);
}
