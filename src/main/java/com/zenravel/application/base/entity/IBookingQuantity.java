/*
 * Entity contract for a selectable quantity with a display label, where the quantity getter
 * carries the Uid annotation and the label does not.
 */
package com.zenravel.application.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

public interface IBookingQuantity extends IEntity {

    /**
     * The getter and setter of each property use the same alias string, so renaming a key means
     * changing both annotations together.
     */
    @SimpleEntity.Alias(alias = "label",type = SimpleEntity.MethodType.GET)
    String getLabel();

    /**
     * Quantite a selectionner
     *
     * @return Quantite a selectionner
     */
    @SimpleEntity.Alias(alias = "quantity",  type = SimpleEntity.MethodType.GET)
    @SimpleEntity.Uid
    Double getQuantity();

    // Setters

    @SimpleEntity.Alias(alias = "label",type = SimpleEntity.MethodType.SET)
    void setLabel(String p);

    /**
     * Quantite a selectionner
     *
     * @param p Quantite a selectionner
     */
    @SimpleEntity.Alias(alias = "quantity",  type = SimpleEntity.MethodType.SET)
    void setQuantity(Double p);

}
