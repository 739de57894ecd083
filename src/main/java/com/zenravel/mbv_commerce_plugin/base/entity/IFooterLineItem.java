/*
 * Describes one footer line with a label, a Price, a String type and a FooterLineItemMetaData for
 * extra data. IFooterLineItems gathers these lines into ordered lists, discount and shipping
 * groups, and single subtotal and total lines.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.FooterLineItemMetaData;
import com.zenravel.mbv_commerce_plugin.entity.Price;

/**
 * Interface pour FooterLineItem
 */
public interface IFooterLineItem extends IEntity {

    @SimpleEntity.Alias(alias = "label", type = SimpleEntity.MethodType.GET)
    String getLabel();

    @SimpleEntity.Alias(alias = "label", type = SimpleEntity.MethodType.SET)
    void setLabel(String value);

    /**
     * The amount is a Price object, the same type IDiscountCondition uses for its minimum amount.
     */
    @SimpleEntity.Alias(alias = "price", type = SimpleEntity.MethodType.GET)
    Price getPrice();

    @SimpleEntity.Alias(alias = "price", type = SimpleEntity.MethodType.SET)
    void setPrice(Price value);

    @SimpleEntity.Alias(alias = "type", type = SimpleEntity.MethodType.GET)
    String getType();

    @SimpleEntity.Alias(alias = "type", type = SimpleEntity.MethodType.SET)
    void setType(String value);

    /**
     * Extra data lives in a separate FooterLineItemMetaData object, which exposes only a coupon
     * String.
     */
    @SimpleEntity.Alias(alias = "meta", type = SimpleEntity.MethodType.GET)
    FooterLineItemMetaData getMeta();

    @SimpleEntity.Alias(alias = "meta", type = SimpleEntity.MethodType.SET)
    void setMeta(FooterLineItemMetaData value);

}
