/*
 * Declares a news entity whose fields are read and written through accessor pairs, each tagged
 * with a SimpleEntity alias key and either GET or SET. Each getter here has a setter with the same
 * alias and value type, so a key added on one side needs its twin on the other.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.Action;

import java.util.Date;

/**
 * Unlike IOrder and IPaymentMethod, no accessor in this interface carries the Uid marker.
 */
public interface INews extends IEntity {
    @SimpleEntity.Alias(alias = "id", type = SimpleEntity.MethodType.GET)
    String getId();

    @SimpleEntity.Alias(alias = "image", type = SimpleEntity.MethodType.GET)
    String getImage();

    @SimpleEntity.Alias(alias = "title", type = SimpleEntity.MethodType.GET)
    String getTitle();

    @SimpleEntity.Alias(alias = "summary", type = SimpleEntity.MethodType.GET)
    String getSummary();

    @SimpleEntity.Alias(alias = "description", type = SimpleEntity.MethodType.GET)
    String getDescription();

    /**
     * The key "date_string" is separate from "date" below; nothing declared here keeps the text
     * form and the Date value in step.
     */
    @SimpleEntity.Alias(alias = "date_string", type = SimpleEntity.MethodType.GET)
    String getDateString();

    /**
     * The alias uses underscores ("store_name") while the method name is camel case; the alias
     * string, not the method name, names the key.
     */
    @SimpleEntity.Alias(alias = "store_name", type = SimpleEntity.MethodType.GET)
    String getStoreName();

    @SimpleEntity.Alias(alias = "date", type = SimpleEntity.MethodType.GET)
    Date getDate();

    @SimpleEntity.Alias(alias = "action", type = SimpleEntity.MethodType.GET)
    Action getAction();

    /**
     * Setters repeat the getter aliases with SET; a different spelling on either side would split
     * the pair across two keys.
     */
    @SimpleEntity.Alias(alias = "id", type = SimpleEntity.MethodType.SET)
    void setId(String value);

    @SimpleEntity.Alias(alias = "image", type = SimpleEntity.MethodType.SET)
    void setImage(String value);

    @SimpleEntity.Alias(alias = "title", type = SimpleEntity.MethodType.SET)
    void setTitle(String value);

    @SimpleEntity.Alias(alias = "summary", type = SimpleEntity.MethodType.SET)
    void setSummary(String value);

    @SimpleEntity.Alias(alias = "description", type = SimpleEntity.MethodType.SET)
    void setDescription(String value);

    @SimpleEntity.Alias(alias = "date_string", type = SimpleEntity.MethodType.SET)
    void setDateString(String value);

    @SimpleEntity.Alias(alias = "store_name", type = SimpleEntity.MethodType.SET)
    void setStoreName(String value);

    @SimpleEntity.Alias(alias = "date", type = SimpleEntity.MethodType.SET)
    void setDate(Date value);

    @SimpleEntity.Alias(alias = "action", type = SimpleEntity.MethodType.SET)
    void setAction(Action value);
}
