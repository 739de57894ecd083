/*
 * Describes a product supplement. Price, product id, ref, name, description, image and resume are
 * aliased accessor pairs, and ref is marked as the identifying field. The interface also declares
 * getWeight and two methods that take an IDatabaseManager: one checks availability against a Date
 * and one refreshes content from an Attribute. None of these three carries an alias.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.Price;
import com.zenravel.old_foodmarket.foodmarket.model.commons.Attribute;
import com.zenravel.old_foodmarket.foodmarket.service.database.IDatabaseManager;

import java.util.Date;

public interface ISupplement extends IEntity {
    @SimpleEntity.Alias(alias = "price", type = SimpleEntity.MethodType.GET)
    Price getPrice();

    @SimpleEntity.Alias(alias = "price", type = SimpleEntity.MethodType.SET)
    void setPrice(Price mprice);

    @SimpleEntity.Alias(alias = "productid", type = SimpleEntity.MethodType.GET)
    String getProductid();

    @SimpleEntity.Alias(alias = "productid", type = SimpleEntity.MethodType.SET)
    void setProductid(String mproductid);

    /**
     * Uid sits on the ref getter, so ref, not productid, is the field flagged as this entity's
     * identity.
     */
    @SimpleEntity.Uid
    @SimpleEntity.Alias(alias = "ref", type = SimpleEntity.MethodType.GET)
    String getRef();

    @SimpleEntity.Alias(alias = "ref", type = SimpleEntity.MethodType.SET)
    void setRef(String mref);

    @SimpleEntity.Alias(alias = "supplement_description", type = SimpleEntity.MethodType.GET)
    String getSupplementDescription();

    @SimpleEntity.Alias(alias = "supplement_description", type = SimpleEntity.MethodType.SET)
    void setSupplementDescription(String msupplementDescription);

    @SimpleEntity.Alias(alias = "supplement_image", type = SimpleEntity.MethodType.GET)
    String getSupplementImage();

    @SimpleEntity.Alias(alias = "supplement_image", type = SimpleEntity.MethodType.SET)
    void setSupplementImage(String msupplementImage);

    @SimpleEntity.Alias(alias = "supplement_name", type = SimpleEntity.MethodType.GET)
    String getSupplementName();

    @SimpleEntity.Alias(alias = "supplement_name", type = SimpleEntity.MethodType.SET)
    void setSupplementName(String msupplementName);

    /**
     * The getter and setter for supplement_resume are split by getWeight but still share one
     * alias.
     */
    @SimpleEntity.Alias(alias = "supplement_resume", type = SimpleEntity.MethodType.GET)
    String getSupplementResume();

    /**
     * getWeight has no Alias annotation, unlike the accessors around it, and this interface
     * declares no matching setter.
     */
    Double getWeight();

    @SimpleEntity.Alias(alias = "supplement_resume", type = SimpleEntity.MethodType.SET)
    void setSupplementResume(String msupplementResume);

    /**
     * Availability takes a database manager and a delivery time as inputs, so it is not a plain
     * alias-bound getter over a stored field.
     */
    boolean isAvailable(IDatabaseManager databaseManager, Date deliveryInTime);

    /**
     * Takes an Attribute and a database manager and returns nothing, so its effect shows only
     * through later reads.
     */
    void refreshContent(Attribute attribute, IDatabaseManager databaseManager);
}
