package com.zenravel.application.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.Action;
import com.zenravel.mbv_commerce_plugin.entity.Taxonomy;

/**
 * Each getter shares its alias string with one setter. Change both together when renaming a key,
 * or they no longer name the same field.
 */
public interface ICategoriesHomeSectionViewItem extends IEntity {

    @Override
    @SimpleEntity.Alias(alias = "title", type = SimpleEntity.MethodType.GET)
    String getTitle();
     /**
     * Action declenchee par une gesture utilisateur
     *
     * @return Action declenchee par une gesture utilisateur
     */
    @SimpleEntity.Alias(alias = "action", type = SimpleEntity.MethodType.GET)
    Action getAction();
     /**
     * Image a afficher
     *
     * @return Image a afficher
     */
    @SimpleEntity.Alias(alias = "image", type = SimpleEntity.MethodType.GET)
    String getImage();
     /**
     * Categorie
     *
     * @return Categorie
     */
    @SimpleEntity.Alias(alias = "category", type = SimpleEntity.MethodType.GET)
    Taxonomy getCategory();

    /**
     * type is a plain String with no constraint in this interface, so any value, or null, can be
     * stored.
     */
    @SimpleEntity.Alias(alias = "type", type = SimpleEntity.MethodType.GET)
    String getType();

    // Setters

    @SimpleEntity.Alias(alias = "title", type = SimpleEntity.MethodType.SET)
    void setTitle(String p);
    /**
     * Action declenchee par une gesture utilisateur
     *
     * @param p Action declenchee par une gesture utilisateur
     */
    @SimpleEntity.Alias(alias = "action", type = SimpleEntity.MethodType.SET)
    void setAction(Action p);
    /**
     * Image a afficher
     *
     * @param p Image a afficher
     */
    @SimpleEntity.Alias(alias = "image", type = SimpleEntity.MethodType.SET)
    void setImage(String p);
    /**
     * Categorie
     *
     * @param p Categorie
     */
    @SimpleEntity.Alias(alias = "category", type = SimpleEntity.MethodType.SET)
    void setCategory(Taxonomy p);

    /**
     * Keep this alias equal to the one on getType.
     */
    @SimpleEntity.Alias(alias = "type", type = SimpleEntity.MethodType.SET)
    void setType(String p);

}
