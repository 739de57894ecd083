/*
 * Collects discount offers in two shapes: a global list of DiscountOffer and one promoted
 * DiscountOffer, each exposed through a getter and setter pair under its own alias.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.DiscountOffer;

import java.util.List;

/**
 * Interface pour DiscountOffers
 */
public interface IDiscountOffers extends IEntity {

    @SimpleEntity.Alias(alias = "global", type = SimpleEntity.MethodType.GET)
    List<DiscountOffer> getGlobal();

    @SimpleEntity.Alias(alias = "global", type = SimpleEntity.MethodType.SET)
    void setGlobal(List<DiscountOffer> value);

    /**
     * The promoted offer is a single DiscountOffer under its own key. Nothing here requires it to
     * also appear in the global list.
     */
    @SimpleEntity.Alias(alias = "promotedglobaloffer", type = SimpleEntity.MethodType.GET)
    DiscountOffer getPromotedglobaloffer();

    @SimpleEntity.Alias(alias = "promotedglobaloffer", type = SimpleEntity.MethodType.SET)
    void setPromotedglobaloffer(DiscountOffer value);

}
