/*
 * Entity interface for a menu item that maps four string properties, title, id, view_uid and
 * var_context, to getter and setter pairs. Each accessor is tagged with its alias and method type,
 * so the getter and setter for a property share one alias string.
 */
package com.zenravel.plugin.richui.rich_ui.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

public interface IMenu extends IEntity{


    /**
     * The Override shows getTitle is also declared by IEntity, the only superinterface; here it is
     * bound to the alias "title", the same alias used by setTitle.
     */
    @Override
    @SimpleEntity.Alias(alias = "title", type = SimpleEntity.MethodType.GET)
    String getTitle();

    @SimpleEntity.Alias(alias = "id", type = SimpleEntity.MethodType.GET)
    String getId();

    @SimpleEntity.Alias(alias = "view_uid", type = SimpleEntity.MethodType.GET)
    String getViewUid();

    @SimpleEntity.Alias(alias = "var_context", type = SimpleEntity.MethodType.GET)
    String getVarContext();


    /**
     * Setters
     */
    @SimpleEntity.Alias(alias = "title", type = SimpleEntity.MethodType.SET)
    void setTitle(String param);
    @SimpleEntity.Alias(alias = "id", type = SimpleEntity.MethodType.SET)
    void setId(String id);
    @SimpleEntity.Alias(alias = "view_uid", type = SimpleEntity.MethodType.SET)
    void setViewUid(String id);
    @SimpleEntity.Alias(alias = "var_context", type = SimpleEntity.MethodType.SET)
    void setVarContext(String varContext);

}
