/*
 * Describes a discount entity as a set of keyed properties: an id, conditions in text and list
 * form, coupon codes, boolean flags, and nested Offer, DiscountLabels, DiscountUsage and
 * DiscountDateInterval objects. Every property is a getter and setter pair annotated with
 * SimpleEntity.Alias under one shared key, with GET on the reader and SET on the writer. Nested
 * values use the concrete classes from the entity package, not the interfaces declared beside this
 * one.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.DiscountCondition;
import com.zenravel.mbv_commerce_plugin.entity.DiscountDateInterval;
import com.zenravel.mbv_commerce_plugin.entity.DiscountLabels;
import com.zenravel.mbv_commerce_plugin.entity.DiscountUsage;
import com.zenravel.mbv_commerce_plugin.entity.Offer;

import java.util.List;

/**
 * Interface pour Discount
 */
public interface IDiscount extends IEntity {

    @SimpleEntity.Alias(alias = "id", type = SimpleEntity.MethodType.GET)
    String getId();

    @SimpleEntity.Alias(alias = "id", type = SimpleEntity.MethodType.SET)
    void setId(String value);

    /**
     * conditions holds a single String, while inline_conditions below holds a list of
     * DiscountCondition. They are separate keys, and nothing here keeps them in step.
     */
    @SimpleEntity.Alias(alias = "conditions", type = SimpleEntity.MethodType.GET)
    String getConditions();

    @SimpleEntity.Alias(alias = "conditions", type = SimpleEntity.MethodType.SET)
    void setConditions(String value);

    @SimpleEntity.Alias(alias = "inline_conditions", type = SimpleEntity.MethodType.GET)
    List<DiscountCondition> getInlineConditions();

    @SimpleEntity.Alias(alias = "inline_conditions", type = SimpleEntity.MethodType.SET)
    void setInlineConditions(List<DiscountCondition> value);

    /**
     * This is a boxed Boolean, like coupon_usable and status, so it can be null. Unboxing a null
     * result into a boolean throws NullPointerException, so test for null before using it in a
     * condition.
     */
    @SimpleEntity.Alias(alias = "private_bool", type = SimpleEntity.MethodType.GET)
    Boolean getPrivateBool();

    @SimpleEntity.Alias(alias = "private_bool", type = SimpleEntity.MethodType.SET)
    void setPrivateBool(Boolean value);

    /**
     * coupons and first_coupon are separate keys. Nothing in the interface ties first_coupon to
     * the first element of this list.
     */
    @SimpleEntity.Alias(alias = "coupons", type = SimpleEntity.MethodType.GET)
    List<String> getCoupons();

    @SimpleEntity.Alias(alias = "coupons", type = SimpleEntity.MethodType.SET)
    void setCoupons(List<String> value);

    @SimpleEntity.Alias(alias = "first_coupon", type = SimpleEntity.MethodType.GET)
    String getFirstCoupon();

    @SimpleEntity.Alias(alias = "first_coupon", type = SimpleEntity.MethodType.SET)
    void setFirstCoupon(String value);

    @SimpleEntity.Alias(alias = "coupon_usable", type = SimpleEntity.MethodType.GET)
    Boolean getCouponUsable();

    @SimpleEntity.Alias(alias = "coupon_usable", type = SimpleEntity.MethodType.SET)
    void setCouponUsable(Boolean value);

    @SimpleEntity.Alias(alias = "status", type = SimpleEntity.MethodType.GET)
    Boolean getStatus();

    @SimpleEntity.Alias(alias = "status", type = SimpleEntity.MethodType.SET)
    void setStatus(Boolean value);

    @SimpleEntity.Alias(alias = "offer", type = SimpleEntity.MethodType.GET)
    Offer getOffer();

    @SimpleEntity.Alias(alias = "offer", type = SimpleEntity.MethodType.SET)
    void setOffer(Offer value);

    /**
     * IDiscountOffer uses the same DiscountLabels type for its own labels key.
     */
    @SimpleEntity.Alias(alias = "labels", type = SimpleEntity.MethodType.GET)
    DiscountLabels getLabels();

    @SimpleEntity.Alias(alias = "labels", type = SimpleEntity.MethodType.SET)
    void setLabels(DiscountLabels value);

    @SimpleEntity.Alias(alias = "usage", type = SimpleEntity.MethodType.GET)
    DiscountUsage getUsage();

    @SimpleEntity.Alias(alias = "usage", type = SimpleEntity.MethodType.SET)
    void setUsage(DiscountUsage value);

    /**
     * The dates come back as a DiscountDateInterval whose start and end are plain Strings. Any
     * date parsing or comparison happens outside this interface.
     */
    @SimpleEntity.Alias(alias = "dates", type = SimpleEntity.MethodType.GET)
    DiscountDateInterval getDates();

    @SimpleEntity.Alias(alias = "dates", type = SimpleEntity.MethodType.SET)
    void setDates(DiscountDateInterval value);

    /**
     * label and description here are top-level text keys. They are separate from the text held in
     * the nested labels object.
     */
    @SimpleEntity.Alias(alias = "label", type = SimpleEntity.MethodType.GET)
    String getLabel();

    @SimpleEntity.Alias(alias = "label", type = SimpleEntity.MethodType.SET)
    void setLabel(String value);

    @SimpleEntity.Alias(alias = "description", type = SimpleEntity.MethodType.GET)
    String getDescription();

    @SimpleEntity.Alias(alias = "description", type = SimpleEntity.MethodType.SET)
    void setDescription(String value);

}
