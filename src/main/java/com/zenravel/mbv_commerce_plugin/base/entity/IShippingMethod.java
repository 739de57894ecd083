/*
 * Describes a shipping method with an id, title, shipping type, base rate, limits, accepted
 * payment methods, transport types and a validity flag, each exposed through a getter and setter
 * pair sharing one SimpleEntity.Alias key. Nested values reuse other entity types: the base rate
 * is a Price, the limits a ShippingLimits, and the payment methods a list of PaymentMethod.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.PaymentMethod;
import com.zenravel.mbv_commerce_plugin.entity.Price;
import com.zenravel.mbv_commerce_plugin.entity.ShippingLimits;

import java.util.List;

public interface IShippingMethod extends IEntity {

    @SimpleEntity.Alias(alias = "baserate",type = SimpleEntity.MethodType.GET)
    Price getBaserate();

    /**
     * Alone among these entity interfaces, getId also carries SimpleEntity.Uid, marking id as this
     * entity's identifying value; the setter carries only the alias.
     */
    @SimpleEntity.Alias(alias = "id",type = SimpleEntity.MethodType.GET)
    @SimpleEntity.Uid
    String getId();

    @SimpleEntity.Alias(alias = "limits",type = SimpleEntity.MethodType.GET)
    ShippingLimits getLimits();

    @SimpleEntity.Alias(alias = "paymentstype",type = SimpleEntity.MethodType.GET)
    List<PaymentMethod> getPaymentstype();

    @SimpleEntity.Alias(alias = "shippingtype",type = SimpleEntity.MethodType.GET)
    String getShippingtype();

    @Override
    @SimpleEntity.Alias(alias = "title",type = SimpleEntity.MethodType.GET)
    String getTitle();

    /**
     * transportstype is a list of plain strings, unlike paymentstype, which holds PaymentMethod
     * entities.
     */
    @SimpleEntity.Alias(alias = "transportstype",type = SimpleEntity.MethodType.GET)
    List<String> getTransportstype();

    /**
     * valid is a boxed Boolean, so it may be null.
     */
    @SimpleEntity.Alias(alias = "valid",type = SimpleEntity.MethodType.GET)
    Boolean getValid();

    @SimpleEntity.Alias(alias = "baserate",type = SimpleEntity.MethodType.SET)
    void setBaserate(Price baserate);

    @SimpleEntity.Alias(alias = "id",type = SimpleEntity.MethodType.SET)
    void setId(String id);

    @SimpleEntity.Alias(alias = "limits",type = SimpleEntity.MethodType.SET)
    void setLimits(ShippingLimits limits);

    @SimpleEntity.Alias(alias = "paymentstype",type = SimpleEntity.MethodType.SET)
    void setPaymentstype(List<PaymentMethod> paymentstype);

    @SimpleEntity.Alias(alias = "shippingtype",type = SimpleEntity.MethodType.SET)
    void setShippingtype(String shippingtype);

    @SimpleEntity.Alias(alias = "title",type = SimpleEntity.MethodType.SET)
    void setTitle(String title);

    @SimpleEntity.Alias(alias = "transportstype",type = SimpleEntity.MethodType.SET)
    void setTransportstype(List<String> transportstype);

    @SimpleEntity.Alias(alias = "valid",type = SimpleEntity.MethodType.SET)
    void setValid(Boolean valid);
}
