/*
 * Declares a product record as an IEntity whose values are read and written through getter and
 * setter pairs, each marked by SimpleEntity.Alias with a key string and a GET or SET type. Each
 * key used on a getter appears once more on the matching setter with type SET, so the two methods
 * name the same value. Numeric fields are boxed Double, and the price is a Price object rather
 * than a plain number.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.Price;

public interface IProduct extends IEntity {

    @SimpleEntity.Alias(alias = "bundle",type = SimpleEntity.MethodType.GET)
    String getBundle();

    @SimpleEntity.Alias(alias = "changed",type = SimpleEntity.MethodType.GET)
    String getChanged();

    /**
     * Price is a structured type from the entity package, so reading a product's price gives an
     * object, not a bare amount.
     */
    @SimpleEntity.Alias(alias = "price",type = SimpleEntity.MethodType.GET)
    Price getPrice();

    @SimpleEntity.Alias(alias = "productid",type = SimpleEntity.MethodType.GET)
    String getProductid();

    /**
     * Revision and weight are boxed Double, so they can hold null when no value is set.
     */
    @SimpleEntity.Alias(alias = "revision",type = SimpleEntity.MethodType.GET)
    Double getRevision();

    @SimpleEntity.Alias(alias = "sku",type = SimpleEntity.MethodType.GET)
    String getSku();

    @SimpleEntity.Alias(alias = "status",type = SimpleEntity.MethodType.GET)
    String getStatus();

    @Override
    @SimpleEntity.Alias(alias = "title",type = SimpleEntity.MethodType.GET)
    String getTitle();

    @SimpleEntity.Alias(alias = "weight",type = SimpleEntity.MethodType.GET)
    Double getWeight();

    @SimpleEntity.Alias(alias = "bundle",type = SimpleEntity.MethodType.SET)
    void setBundle(String bundle);

    @SimpleEntity.Alias(alias = "changed",type = SimpleEntity.MethodType.SET)
    void setChanged(String changed);

    @SimpleEntity.Alias(alias = "price",type = SimpleEntity.MethodType.SET)
    void setPrice(Price price);

    @SimpleEntity.Alias(alias = "productid",type = SimpleEntity.MethodType.SET)
    void setProductid(String productid);

    @SimpleEntity.Alias(alias = "revision",type = SimpleEntity.MethodType.SET)
    void setRevision(Double revision);

    @SimpleEntity.Alias(alias = "sku",type = SimpleEntity.MethodType.SET)
    void setSku(String sku);

    @SimpleEntity.Alias(alias = "status",type = SimpleEntity.MethodType.SET)
    void setStatus(String status);

    @SimpleEntity.Alias(alias = "title",type = SimpleEntity.MethodType.SET)
    void setTitle(String title);

    @SimpleEntity.Alias(alias = "weight",type = SimpleEntity.MethodType.SET)
    void setWeight(Double weight);
}
