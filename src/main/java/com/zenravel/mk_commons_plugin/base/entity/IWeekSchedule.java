/*
 * Entity contract for a weekly timetable: one Schedule property per weekday from monday to sunday,
 * each read and written under the same lowercase alias.
 */
package com.zenravel.mk_commons_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mk_commons_plugin.entity.Schedule;

public interface IWeekSchedule extends IEntity {

    /**
     * The day properties use the concrete Schedule class, so a value set here must be a Schedule
     * rather than any other ISchedule implementation; a day can hold null.
     */
    @SimpleEntity.Alias(alias = "monday", type = SimpleEntity.MethodType.GET)
    Schedule getMonday();
    @SimpleEntity.Alias(alias = "monday", type = SimpleEntity.MethodType.SET)
    void setMonday (Schedule monday);

    @SimpleEntity.Alias(alias = "tuesday", type = SimpleEntity.MethodType.GET)
    Schedule getTuesday();
    @SimpleEntity.Alias(alias = "tuesday", type = SimpleEntity.MethodType.SET)
    void setTuesday (Schedule tuesday);

    @SimpleEntity.Alias(alias = "wednesday", type = SimpleEntity.MethodType.GET)
    Schedule getWednesday();
    @SimpleEntity.Alias(alias = "wednesday", type = SimpleEntity.MethodType.SET)
    void setWednesday (Schedule wednesday);

    @SimpleEntity.Alias(alias = "thursday", type = SimpleEntity.MethodType.GET)
    Schedule getThursday();
    @SimpleEntity.Alias(alias = "thursday", type = SimpleEntity.MethodType.SET)
    void setThursday (Schedule thursday);

    @SimpleEntity.Alias(alias = "friday", type = SimpleEntity.MethodType.GET)
    Schedule getFriday();
    @SimpleEntity.Alias(alias = "friday", type = SimpleEntity.MethodType.SET)
    void setFriday (Schedule friday);

    @SimpleEntity.Alias(alias = "saturday", type = SimpleEntity.MethodType.GET)
    Schedule getSaturday();
    @SimpleEntity.Alias(alias = "saturday", type = SimpleEntity.MethodType.SET)
    void setSaturday (Schedule saturday);

    @SimpleEntity.Alias(alias = "sunday", type = SimpleEntity.MethodType.GET)
    Schedule getSunday();
    @SimpleEntity.Alias(alias = "sunday", type = SimpleEntity.MethodType.SET)
    void setSunday (Schedule sunday);
}
