/*
 * Declares the accessors of a shipping-type entity on top of IEntity. Each field is a getter and
 * setter pair tagged with the same SimpleEntity.Alias key, one marked MethodType.GET and the other
 * MethodType.SET. Most fields are strings. Nested values use the plugin's entity classes:
 * ShippingTypeConditions for the conditions object and a List of StoreShippingType for the stores.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.ShippingTypeConditions;
import com.zenravel.mbv_commerce_plugin.entity.StoreShippingType;

import java.util.List;

/**
 * The interface has no default methods, so a non-abstract implementing class must supply every
 * accessor below, and nothing here computes or checks a value.
 */
public interface IShippingType extends IEntity {

    @SimpleEntity.Alias(alias = "description", type = SimpleEntity.MethodType.GET)
    String getDescription();

    @SimpleEntity.Alias(alias = "description", type = SimpleEntity.MethodType.SET)
    void setDescription(String description);

    /**
     * image_url and image are two separate alias keys with separate accessors, and the interface
     * links them in no way.
     */
    @SimpleEntity.Alias(alias = "image_url", type = SimpleEntity.MethodType.GET)
    String getImageUrl();

    @SimpleEntity.Alias(alias = "image_url", type = SimpleEntity.MethodType.SET)
    void setImageUrl(String imageUrl);

    @SimpleEntity.Alias(alias = "image", type = SimpleEntity.MethodType.GET)
    String getImage();

    @SimpleEntity.Alias(alias = "image", type = SimpleEntity.MethodType.SET)
    void setImage(String image);

    @SimpleEntity.Alias(alias = "conditions", type = SimpleEntity.MethodType.GET)
    ShippingTypeConditions getConditions();

    @SimpleEntity.Alias(alias = "conditions", type = SimpleEntity.MethodType.SET)
    void setConditions(ShippingTypeConditions conditions);

    @SimpleEntity.Alias(alias = "label", type = SimpleEntity.MethodType.GET)
    String getLabel();

    @SimpleEntity.Alias(alias = "label", type = SimpleEntity.MethodType.SET)
    void setLabel(String label);

    /**
     * rank is a boxed Double, so the type allows null, and code that sorts by it or unboxes it
     * needs a null check first.
     */
    @SimpleEntity.Alias(alias = "rank", type = SimpleEntity.MethodType.GET)
    Double getRank();

    @SimpleEntity.Alias(alias = "rank", type = SimpleEntity.MethodType.SET)
    void setRank(Double rank);

    /**
     * The stores list is typed to the concrete StoreShippingType class, so the setter takes a list
     * of that class and not of an interface.
     */
    @SimpleEntity.Alias(alias = "stores", type = SimpleEntity.MethodType.GET)
    List<StoreShippingType> getStores();

    @SimpleEntity.Alias(alias = "stores", type = SimpleEntity.MethodType.SET)
    void setStores(List<StoreShippingType> stores);

    /**
     * The key alias is an ordinary field here; unlike IStore's nid, it carries no SimpleEntity.Uid
     * annotation.
     */
    @SimpleEntity.Alias(alias = "key", type = SimpleEntity.MethodType.GET)
    String getKey();

    @SimpleEntity.Alias(alias = "key", type = SimpleEntity.MethodType.SET)
    void setKey(String key);



}
