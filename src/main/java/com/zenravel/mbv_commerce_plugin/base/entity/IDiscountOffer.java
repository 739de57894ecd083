/*
 * Describes a single discount offer with an id, title, short label, type and nested
 * DiscountLabels. Every key is a getter and setter pair sharing one SimpleEntity alias.
 * IDiscountOffers holds these offers, both as a list and as a single promoted entry.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.DiscountLabels;

/**
 * Interface pour DiscountOffer
 */
public interface IDiscountOffer extends IEntity {

    @SimpleEntity.Alias(alias = "id", type = SimpleEntity.MethodType.GET)
    String getId();

    @SimpleEntity.Alias(alias = "id", type = SimpleEntity.MethodType.SET)
    void setId(String value);

    @Override
    @SimpleEntity.Alias(alias = "title", type = SimpleEntity.MethodType.GET)
    String getTitle();

    @SimpleEntity.Alias(alias = "title", type = SimpleEntity.MethodType.SET)
    void setTitle(String value);

    @SimpleEntity.Alias(alias = "shortlabel", type = SimpleEntity.MethodType.GET)
    String getShortlabel();

    @SimpleEntity.Alias(alias = "shortlabel", type = SimpleEntity.MethodType.SET)
    void setShortlabel(String value);

    @SimpleEntity.Alias(alias = "labels", type = SimpleEntity.MethodType.GET)
    DiscountLabels getLabels();

    @SimpleEntity.Alias(alias = "labels", type = SimpleEntity.MethodType.SET)
    void setLabels(DiscountLabels value);

    /**
     * type is a free String, and no set of allowed values is declared here.
     */
    @SimpleEntity.Alias(alias = "type", type = SimpleEntity.MethodType.GET)
    String getType();

    @SimpleEntity.Alias(alias = "type", type = SimpleEntity.MethodType.SET)
    void setType(String value);

}
