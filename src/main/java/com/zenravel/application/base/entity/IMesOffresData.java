/*
 * Entity contract that holds a list of Discount offers and a highlight message, each exposed by a
 * getter and setter under one alias key.
 */
package com.zenravel.application.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.Discount;

import java.util.List;

public interface IMesOffresData extends IEntity {

    /**
     * The alias key offres is the same on the getter and the setter, and it differs from the
     * element type name Discount.
     */
    @SimpleEntity.Alias(alias = "offres",type = SimpleEntity.MethodType.GET)
    List<Discount> getOffres();

    /**
     * The snake case key highlight_message maps to the camel case names getHighlightMessage and
     * setHighlightMessage.
     */
    @SimpleEntity.Alias(alias = "highlight_message",type = SimpleEntity.MethodType.GET)
    String getHighlightMessage();

    // Setters

    @SimpleEntity.Alias(alias = "offres",type = SimpleEntity.MethodType.SET)
    void setOffres(List<Discount> p);

    @SimpleEntity.Alias(alias = "highlight_message",type = SimpleEntity.MethodType.SET)
    void setHighlightMessage(String p);

}
