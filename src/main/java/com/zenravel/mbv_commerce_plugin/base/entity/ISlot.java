/*
 * Declares the accessors of a time-slot entity: a label, a Date with a separate string form, an
 * is_as_quickly_as_possible flag, a summary label, a display title, a CalendarItem from the
 * commons plugin and a RemainingHours value. Every field is a GET and SET pair joined by one
 * SimpleEntity.Alias key.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.RemainingHours;
import com.zenravel.mk_commons_plugin.entity.CalendarItem;

import java.util.Date;

public interface ISlot extends IEntity {

    @SimpleEntity.Alias(alias = "label", type = SimpleEntity.MethodType.GET)
    String getLabel();

    @SimpleEntity.Alias(alias = "label", type = SimpleEntity.MethodType.SET)
    void setLabel(String label);

    /**
     * date and date_string are distinct aliases, and nothing in the interface derives one from the
     * other, so keep both in step when changing either.
     */
    @SimpleEntity.Alias(alias = "date", type = SimpleEntity.MethodType.GET)
    Date getDate();

    @SimpleEntity.Alias(alias = "date", type = SimpleEntity.MethodType.SET)
    void setDate(Date date);

    /**
     * This is a boxed Boolean and the type allows null, so test it with Boolean.TRUE.equals rather
     * than by unboxing.
     */
    @SimpleEntity.Alias(alias = "is_as_quickly_as_possible", type = SimpleEntity.MethodType.GET)
    Boolean getIsAsQuicklyAsPossible();

    @SimpleEntity.Alias(alias = "is_as_quickly_as_possible", type = SimpleEntity.MethodType.SET)
    void setIsAsQuicklyAsPossible(Boolean is_as_quickly_as_possible);

    @SimpleEntity.Alias(alias = "date_string", type = SimpleEntity.MethodType.GET)
    String getDateString();

    @SimpleEntity.Alias(alias = "date_string", type = SimpleEntity.MethodType.SET)
    void setDateString(String date_string);

    @SimpleEntity.Alias(alias = "label_resume", type = SimpleEntity.MethodType.GET)
    String getLabelResume();

    @SimpleEntity.Alias(alias = "label_resume", type = SimpleEntity.MethodType.SET)
    void setLabelResume(String label_resume);
    /**
     * CalendarItem comes from the commons plugin package, not from this plugin's entity package.
     */
    @SimpleEntity.Alias(alias = "calendar_item", type = SimpleEntity.MethodType.GET)
    CalendarItem getCalendarItem();

    @SimpleEntity.Alias(alias = "calendar_item", type = SimpleEntity.MethodType.SET)
    void setCalendarItem(CalendarItem calendar_item);

    @SimpleEntity.Alias(alias = "display_title", type = SimpleEntity.MethodType.GET)
    String getDisplayTitle();

    @SimpleEntity.Alias(alias = "display_title", type = SimpleEntity.MethodType.SET)
    void setDisplayTitle(String display_title);

    /**
     * remaining holds a RemainingHours entity rather than a number, under its own alias.
     */
    @SimpleEntity.Alias(alias = "remaining", type = SimpleEntity.MethodType.GET)
    RemainingHours getRemaining();

    @SimpleEntity.Alias(alias = "remaining", type = SimpleEntity.MethodType.SET)
    void setRemaining(RemainingHours remaining);
}
