/*
 * Holds the extra data attached to a FooterLineItem through its meta key: one coupon String, with
 * a getter and setter under the same alias.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

/**
 * Interface pour FooterLineItemMetaData
 */
public interface IFooterLineItemMetaData extends IEntity {

    @SimpleEntity.Alias(alias = "coupon", type = SimpleEntity.MethodType.GET)
    String getCoupon();

    @SimpleEntity.Alias(alias = "coupon", type = SimpleEntity.MethodType.SET)
    void setCoupon(String value);

}
