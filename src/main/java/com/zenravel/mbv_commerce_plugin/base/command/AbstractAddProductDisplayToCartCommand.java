/*
 * Base for instructions that add a ProductDisplay to the cart. The display comes from the
 * "product_display" parameter and reaches subclasses unchanged through getProductDisplay. The
 * class declares no result field, so it carries no data back.
 */
package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction.Parameter;
import com.zenravel.mbv_commerce_plugin.entity.ProductDisplay;

/**
 * Add Product Display to Cart Command abstract class
 */
public abstract class AbstractAddProductDisplayToCartCommand extends SimpleDataInstruction {

    @Parameter(key = "product_display")
    private ProductDisplay mProductDisplay;

    /**
     * Returns the ProductDisplay
     *
     * @return
     */
    public ProductDisplay getProductDisplay() {
        return mProductDisplay;
    }

}
