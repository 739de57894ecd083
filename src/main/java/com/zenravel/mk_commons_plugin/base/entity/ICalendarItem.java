/*
 * Entity contract for one calendar day: every property is a getter and setter pair sharing a
 * single alias key, so the same name is used for reading and writing. Every value is an object
 * type, so an unset property can be null.
 */
package com.zenravel.mk_commons_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

import java.util.Date;

public interface ICalendarItem extends IEntity {

    /**
     * The raw and formatted date texts are separate properties; nothing here ties one to the other
     * or to getDate.
     */
    @SimpleEntity.Alias(alias = "date_string", type = SimpleEntity.MethodType.GET)
    String getDateString();
    @SimpleEntity.Alias(alias = "date_string", type = SimpleEntity.MethodType.SET)
    void setDateString (String dateString);

    @SimpleEntity.Alias(alias = "date_string_formatted", type = SimpleEntity.MethodType.GET)
    String getDateStringFormatted();
    @SimpleEntity.Alias(alias = "date_string_formatted", type = SimpleEntity.MethodType.SET)
    void setDateStringFormatted (String dateStringFormatted);

    @SimpleEntity.Alias(alias = "date", type = SimpleEntity.MethodType.GET)
    Date getDate();
    @SimpleEntity.Alias(alias = "date", type = SimpleEntity.MethodType.SET)
    void setDate (Date date);

    @SimpleEntity.Alias(alias = "display_title", type = SimpleEntity.MethodType.GET)
    String getDisplayTitle();
    @SimpleEntity.Alias(alias = "display_title", type = SimpleEntity.MethodType.SET)
    void setDisplayTitle (String displayTitle);

    /**
     * Boolean flags are boxed, so null means unset and is distinct from false.
     */
    @SimpleEntity.Alias(alias = "is_it_today", type = SimpleEntity.MethodType.GET)
    Boolean getIsItToday();
    @SimpleEntity.Alias(alias = "is_it_today", type = SimpleEntity.MethodType.SET)
    void setIsItToday (Boolean isItToday);

    @SimpleEntity.Alias(alias = "weekday", type = SimpleEntity.MethodType.GET)
    String getWeekday();
    @SimpleEntity.Alias(alias = "weekday", type = SimpleEntity.MethodType.SET)
    void setWeekday (String weekday);

    /**
     * Day, month and year are held as strings rather than numbers.
     */
    @SimpleEntity.Alias(alias = "day", type = SimpleEntity.MethodType.GET)
    String getDay();
    @SimpleEntity.Alias(alias = "day", type = SimpleEntity.MethodType.SET)
    void setDay (String day);

    @SimpleEntity.Alias(alias = "month", type = SimpleEntity.MethodType.GET)
    String getMonth();
    @SimpleEntity.Alias(alias = "month", type = SimpleEntity.MethodType.SET)
    void setMonth (String month);

    @SimpleEntity.Alias(alias = "year", type = SimpleEntity.MethodType.GET)
    String getYear();
    @SimpleEntity.Alias(alias = "year", type = SimpleEntity.MethodType.SET)
    void setYear (String year);

    @SimpleEntity.Alias(alias = "is_usable", type = SimpleEntity.MethodType.GET)
    Boolean getIsUsable();
    @SimpleEntity.Alias(alias = "is_usable", type = SimpleEntity.MethodType.SET)
    void setIsUsable (Boolean isUsable);
}
