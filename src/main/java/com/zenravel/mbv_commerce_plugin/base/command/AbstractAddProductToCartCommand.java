/*
 * Base for instructions that add a product to the cart. It takes the product display, product,
 * slot date and quantity from parameters of the same keys, and subclasses read them through the
 * getters. The class declares no result field.
 */
package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction.Parameter;
import com.zenravel.mbv_commerce_plugin.entity.Product;
import com.zenravel.mbv_commerce_plugin.entity.ProductDisplay;

import java.util.Date;

/**
 * Add Product to Cart Command abstract class
 */
public abstract class AbstractAddProductToCartCommand extends SimpleDataInstruction {

    @Parameter(key = "product_display")
    private ProductDisplay mProductDisplay;

    @Parameter(key = "product")
    private Product mProduct;

    @Parameter(key = "slot_date")
    private Date mSlotDate;

    /**
     * Stored as a boxed Double, so a missing "quantity" parameter leaves it null rather than zero,
     * and callers must check it before unboxing.
     */
    @Parameter(key = "quantity")
    private Double mQuantity;

    /**
     * Returns the ProductDisplay
     *
     * @return
     */
    public ProductDisplay getProductDisplay() {
        return mProductDisplay;
    }

    /**
     * Returns the Product
     *
     * @return
     */
    public Product getProduct() {
        return mProduct;
    }

    /**
     * Returns the SlotDate
     *
     * @return
     */
    public Date getSlotDate() {
        return mSlotDate;
    }

    /**
     * Returns the Quantity
     *
     * @return
     */
    public Double getQuantity() {
        return mQuantity;
    }

}
