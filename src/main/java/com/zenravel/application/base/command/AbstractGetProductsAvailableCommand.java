/*
 * Base for an instruction that takes a ProductDisplay and a slot date and declares two results: a
 * product display under the same key as the input, and a list of available products. Subclasses
 * read the inputs through getters and publish both outputs through setters.
 */
package com.zenravel.application.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.Product;
import com.zenravel.mbv_commerce_plugin.entity.ProductDisplay;

import java.util.Date;
import java.util.List;

public abstract class AbstractGetProductsAvailableCommand extends SimpleDataInstruction {

    @SimpleInstruction.Parameter(key = "product_display")
    private ProductDisplay mProductDisplay;

    /**
     * Date input, null unless it is assigned.
     */
    @SimpleInstruction.Parameter(key = "slot_date")
    private Date mSlotDate;

    /**
     * Shares the key product_display with the input but is a separate field, so setting it leaves
     * getProductDisplay unchanged.
     */
    @SimpleInstruction.Result(key = "product_display")
    private ProductDisplay mResultProductDisplay;

    @SimpleInstruction.Result(key = "available_products")
    private List<Product> mResultAvailableProducts;

    public ProductDisplay getProductDisplay() {
        return mProductDisplay;
    }

    public Date getSlotDate() {
        return mSlotDate;
    }

    public ProductDisplay getResultProductDisplay() {
        return mResultProductDisplay;
    }

    public void setResultProductDisplay(ProductDisplay pResultProductDisplay) {
        this.mResultProductDisplay = pResultProductDisplay;
    }

    public List<Product> getResultAvailableProducts() {
        return mResultAvailableProducts;
    }

    public void setResultAvailableProducts(List<Product> pResultAvailableProducts) {
        this.mResultAvailableProducts = pResultAvailableProducts;
    }

}
