/*
 * Describes a schedule status through annotated accessor pairs: availability and open flags, a
 * status string, a custom message, numeric now, today and limit values, a formatted hours string
 * and a list of StoreHoursValue entries. Each getter and setter share one alias, so changing the
 * alias on only one side would split the pair.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.StoreHoursValue;

import java.util.List;

public interface IStoreOfficeHour extends IEntity {
    /**
     * available and is_open use distinct aliases, so they are two separate Boolean fields, not one
     * flag under two names.
     */
    @SimpleEntity.Alias(alias = "available", type = SimpleEntity.MethodType.GET)
    public Boolean getAvailable();


    @SimpleEntity.Alias(alias = "available", type = SimpleEntity.MethodType.SET)
    public void setAvailable(Boolean mavailable);


    @SimpleEntity.Alias(alias = "custom_message", type = SimpleEntity.MethodType.GET)
    public String getCustomMessage();


    @SimpleEntity.Alias(alias = "custom_message", type = SimpleEntity.MethodType.SET)
    public void setCustomMessage(String mcustomMessage);


    @SimpleEntity.Alias(alias = "is_open", type = SimpleEntity.MethodType.GET)
    public Boolean getIsOpen();


    @SimpleEntity.Alias(alias = "is_open", type = SimpleEntity.MethodType.SET)
    public void setIsOpen(Boolean misOpen);


    /**
     * now, today and limit are boxed Doubles, so they can be null and need a check before
     * arithmetic or unboxing.
     */
    @SimpleEntity.Alias(alias = "limit", type = SimpleEntity.MethodType.GET)
    public Double getLimit();


    @SimpleEntity.Alias(alias = "limit", type = SimpleEntity.MethodType.SET)
    public void setLimit(Double mlimit);


    @SimpleEntity.Alias(alias = "now", type = SimpleEntity.MethodType.GET)
    public Double getNow();


    @SimpleEntity.Alias(alias = "now", type = SimpleEntity.MethodType.SET)
    public void setNow(Double mnow);


    /**
     * The formatted string and the list of values sit under different aliases, so they are
     * separate fields.
     */
    @SimpleEntity.Alias(alias = "open_hours_formatted", type = SimpleEntity.MethodType.GET)
    public String getOpenHoursFormatted();


    @SimpleEntity.Alias(alias = "open_hours_formatted", type = SimpleEntity.MethodType.SET)
    public void setOpenHoursFormatted(String mopenHoursFormatted);


    /**
     * The element type is fixed to StoreHoursValue in both the getter and the setter, so changing
     * that class means changing both signatures.
     */
    @SimpleEntity.Alias(alias = "open_hours_values", type = SimpleEntity.MethodType.GET)
    public List<StoreHoursValue> getOpenHoursValues();


    @SimpleEntity.Alias(alias = "open_hours_values", type = SimpleEntity.MethodType.SET)
    public void setOpenHoursValues(List<StoreHoursValue> mopenHoursValues);


    @SimpleEntity.Alias(alias = "status", type = SimpleEntity.MethodType.GET)
    public String getStatus();


    @SimpleEntity.Alias(alias = "status", type = SimpleEntity.MethodType.SET)
    public void setStatus(String mstatus);


    @SimpleEntity.Alias(alias = "today", type = SimpleEntity.MethodType.GET)
    public Double getToday();


    @SimpleEntity.Alias(alias = "today", type = SimpleEntity.MethodType.SET)
    public void setToday(Double mtoday);

}
