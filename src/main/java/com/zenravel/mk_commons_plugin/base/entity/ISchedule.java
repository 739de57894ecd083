/*
 * Entity contract for one time span with a comment; start and end are plain strings, so no time
 * parsing or ordering between them is enforced here.
 */
package com.zenravel.mk_commons_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

public interface ISchedule extends IEntity {

    @SimpleEntity.Alias(alias = "start", type = SimpleEntity.MethodType.GET)
    String getStart();
    @SimpleEntity.Alias(alias = "start", type = SimpleEntity.MethodType.SET)
    void setStart (String start);

    /**
     * Each alias is shared by its getter and setter.
     */
    @SimpleEntity.Alias(alias = "end", type = SimpleEntity.MethodType.GET)
    String getEnd();
    @SimpleEntity.Alias(alias = "end", type = SimpleEntity.MethodType.SET)
    void setEnd (String end);

    @SimpleEntity.Alias(alias = "comment", type = SimpleEntity.MethodType.GET)
    String getComment();
    @SimpleEntity.Alias(alias = "comment", type = SimpleEntity.MethodType.SET)
    void setComment (String comment);
}
