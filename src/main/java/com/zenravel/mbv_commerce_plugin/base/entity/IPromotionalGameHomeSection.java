/*
 * Narrows IHomeSection by typing its body key as a list of PromotionalGame entities, with a GET
 * getter and a SET setter on the same alias.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.PromotionalGame;

import java.util.List;

public interface IPromotionalGameHomeSection extends IHomeSection {

    @SimpleEntity.Alias(alias = "body",type = SimpleEntity.MethodType.GET)
    List<PromotionalGame> getBody();

    @SimpleEntity.Alias(alias = "body",type = SimpleEntity.MethodType.SET)
    void setBody(List<PromotionalGame> promotionalGames);
}
