/*
 * Holds a supplement's reference, name, price, product id, description, image and resume as plain
 * properties behind the ISupplement contract, with no parsing or validation in its accessors. Each
 * getter returns exactly what the matching setter last stored, so every field reads null until it
 * is set.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.ISupplement;
import com.zenravel.old_foodmarket.foodmarket.model.commons.Attribute;
import com.zenravel.old_foodmarket.foodmarket.service.database.IDatabaseManager;

import java.util.Date;

public class Supplement extends SimpleEntity implements ISupplement {

    private String mRef;
    private String mSupplementName;
    /**
     * Price is kept by reference, so later changes to the passed object show through getPrice.
     */
    private Price mPrice;
    private String mProductid;
    private String mSupplementDescription;
    private String mSupplementImage;
    private String mSupplementResume;

    @Override
    public String getRef() {
        return this.mRef;
    }

    @Override
    public void setRef(String ref) {
        this.mRef = ref;
    }

    @Override
    public String getSupplementName() {
        return this.mSupplementName;
    }

    @Override
    public void setSupplementName(String name) {
        this.mSupplementName = name;
    }

    @Override
    public Price getPrice() {
        return this.mPrice;
    }

    @Override
    public void setPrice(Price price) {
        this.mPrice = price;
    }

    @Override
    public String getProductid() {
        return this.mProductid;
    }

    @Override
    public void setProductid(String productid) {
        this.mProductid = productid;
    }

    @Override
    public String getSupplementDescription() {
        return this.mSupplementDescription;
    }

    @Override
    public void setSupplementDescription(String description) {
        this.mSupplementDescription = description;
    }

    @Override
    public String getSupplementImage() {
        return this.mSupplementImage;
    }

    @Override
    public void setSupplementImage(String image) {
        this.mSupplementImage = image;
    }

    @Override
    public String getSupplementResume() {
        return this.mSupplementResume;
    }

    @Override
    public void setSupplementResume(String resume) {
        this.mSupplementResume = resume;
    }

    /**
     * Weight is not stored; every instance reports a fixed 0.0, whatever else has been set.
     */
    @Override
    public Double getWeight() {
        return 0.0;
    }

    /**
     * Takes no action with the order attribute or database, so a supplement's fields change only
     * through its setters.
     */
    @Override
    public void refreshContent(Attribute orderAttribute, IDatabaseManager db) {
    }

    @Override
    public boolean isAvailable(IDatabaseManager db, Date orderAtDate) {
        return false;
    }

}
