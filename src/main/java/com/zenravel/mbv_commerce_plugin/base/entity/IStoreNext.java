/*
 * Describes a labelled point in time. The time is kept as a Date under time and, separately, as
 * text under time_string, and each has its own aliased accessor pair.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

import java.util.Date;

public interface IStoreNext extends IEntity {
    @SimpleEntity.Alias(alias = "label", type = SimpleEntity.MethodType.GET)
    public String getLabel();


    @SimpleEntity.Alias(alias = "label", type = SimpleEntity.MethodType.SET)
    public void setLabel(String mlabel);


    @SimpleEntity.Alias(alias = "time", type = SimpleEntity.MethodType.GET)
    public Date getTime();


    @SimpleEntity.Alias(alias = "time", type = SimpleEntity.MethodType.SET)
    public void setTime(Date mtime);


    /**
     * The string form has its own alias, so nothing in this interface keeps it in step with the
     * Date held under time.
     */
    @SimpleEntity.Alias(alias = "time_string", type = SimpleEntity.MethodType.GET)
    public String getTimeString();


    @SimpleEntity.Alias(alias = "time_string", type = SimpleEntity.MethodType.SET)
    public void setTimeString(String mtimeString);

}
