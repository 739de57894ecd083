/*
 * Exposes the footer lines of an order as one entity, all typed as FooterLineItem. It has three
 * ordered lists, three discount lists, a shipping list, and single subtotal and total lines. The
 * ordered and discount groups each come as a plain list plus with-coupon and without-coupon
 * variants, and each variant has its own alias. Every key has a getter and a setter that share one
 * SimpleEntity alias.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.FooterLineItem;

import java.util.List;

/**
 * Interface pour FooterLineItems
 */
public interface IFooterLineItems extends IEntity {

    @SimpleEntity.Alias(alias = "ordered_list", type = SimpleEntity.MethodType.GET)
    List<FooterLineItem> getOrderedList();

    @SimpleEntity.Alias(alias = "ordered_list", type = SimpleEntity.MethodType.SET)
    void setOrderedList(List<FooterLineItem> value);

    /**
     * The with-coupon and without-coupon lists are stored under their own keys. Nothing in this
     * interface derives them from ordered_list, so keeping the three consistent falls to whoever
     * sets them.
     */
    @SimpleEntity.Alias(alias = "ordered_list_with_coupon", type = SimpleEntity.MethodType.GET)
    List<FooterLineItem> getOrderedListWithCoupon();

    @SimpleEntity.Alias(alias = "ordered_list_with_coupon", type = SimpleEntity.MethodType.SET)
    void setOrderedListWithCoupon(List<FooterLineItem> value);

    @SimpleEntity.Alias(alias = "ordered_list_without_coupon", type = SimpleEntity.MethodType.GET)
    List<FooterLineItem> getOrderedListWithoutCoupon();

    @SimpleEntity.Alias(alias = "ordered_list_without_coupon", type = SimpleEntity.MethodType.SET)
    void setOrderedListWithoutCoupon(List<FooterLineItem> value);

    /**
     * subtotal is a single FooterLineItem, like total below, unlike the list-typed keys around it.
     */
    @SimpleEntity.Alias(alias = "subtotal", type = SimpleEntity.MethodType.GET)
    FooterLineItem getSubtotal();

    @SimpleEntity.Alias(alias = "subtotal", type = SimpleEntity.MethodType.SET)
    void setSubtotal(FooterLineItem value);

    /**
     * discount is a list even though its name is singular, so a footer can hold several discount
     * lines.
     */
    @SimpleEntity.Alias(alias = "discount", type = SimpleEntity.MethodType.GET)
    List<FooterLineItem> getDiscount();

    @SimpleEntity.Alias(alias = "discount", type = SimpleEntity.MethodType.SET)
    void setDiscount(List<FooterLineItem> value);

    /**
     * These two variants follow the same split as the ordered lists and are likewise not computed
     * from discount.
     */
    @SimpleEntity.Alias(alias = "discounts_with_coupon", type = SimpleEntity.MethodType.GET)
    List<FooterLineItem> getDiscountsWithCoupon();

    @SimpleEntity.Alias(alias = "discounts_with_coupon", type = SimpleEntity.MethodType.SET)
    void setDiscountsWithCoupon(List<FooterLineItem> value);

    @SimpleEntity.Alias(alias = "discounts_without_coupon", type = SimpleEntity.MethodType.GET)
    List<FooterLineItem> getDiscountsWithoutCoupon();

    @SimpleEntity.Alias(alias = "discounts_without_coupon", type = SimpleEntity.MethodType.SET)
    void setDiscountsWithoutCoupon(List<FooterLineItem> value);

    /**
     * shipping is also a list, so a footer can carry several shipping lines.
     */
    @SimpleEntity.Alias(alias = "shipping", type = SimpleEntity.MethodType.GET)
    List<FooterLineItem> getShipping();

    @SimpleEntity.Alias(alias = "shipping", type = SimpleEntity.MethodType.SET)
    void setShipping(List<FooterLineItem> value);

    @SimpleEntity.Alias(alias = "total", type = SimpleEntity.MethodType.GET)
    FooterLineItem getTotal();

    @SimpleEntity.Alias(alias = "total", type = SimpleEntity.MethodType.SET)
    void setTotal(FooterLineItem value);

}
