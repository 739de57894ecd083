/*
 * Groups four text keys (conditions, description, action and confirmation) that IDiscount and
 * IDiscountOffer expose through their labels property. Each key has a getter and a setter
 * annotated with the same SimpleEntity alias.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

/**
 * Interface pour DiscountLabels
 */
public interface IDiscountLabels extends IEntity {

    /**
     * These conditions and description keys are separate from the keys of the same names on
     * IDiscount. They reach a discount only through its labels property.
     */
    @SimpleEntity.Alias(alias = "conditions", type = SimpleEntity.MethodType.GET)
    String getConditions();

    @SimpleEntity.Alias(alias = "conditions", type = SimpleEntity.MethodType.SET)
    void setConditions(String value);

    @SimpleEntity.Alias(alias = "description", type = SimpleEntity.MethodType.GET)
    String getDescription();

    @SimpleEntity.Alias(alias = "description", type = SimpleEntity.MethodType.SET)
    void setDescription(String value);

    /**
     * action is a String here, whereas IHomeSectionFooter types its action key as an Action
     * object.
     */
    @SimpleEntity.Alias(alias = "action", type = SimpleEntity.MethodType.GET)
    String getAction();

    @SimpleEntity.Alias(alias = "action", type = SimpleEntity.MethodType.SET)
    void setAction(String value);

    @SimpleEntity.Alias(alias = "confirmation", type = SimpleEntity.MethodType.GET)
    String getConfirmation();

    @SimpleEntity.Alias(alias = "confirmation", type = SimpleEntity.MethodType.SET)
    void setConfirmation(String value);

}
