/*
 * Declares a plugin event keyed "onProductSelected" that carries a Product under
 * "selected_product" and a ProductDisplay under "product_display". Each is set by its own
 * chainable setter after construction.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;
import com.zenravel.mbv_commerce_plugin.entity.Product;
import com.zenravel.mbv_commerce_plugin.entity.ProductDisplay;

@PluginEvent.EventName(key = "onProductSelected")
public class OnProductSelectedEvent extends PluginEvent {

    /**
     * Set independently of the display below; skipping either setter leaves that field null.
     */
    @Parameter(key = "selected_product")
    private Product mSelectedProduct;

    public OnProductSelectedEvent setSelectedProduct(Product selectedProduct) {
        this.mSelectedProduct = selectedProduct;
        return this;
    }

    @Parameter(key = "product_display")
    private ProductDisplay mProductDisplay;

    /**
     * Returns this, so both setters can be chained in either order on one construction.
     */
    public OnProductSelectedEvent setProductDisplay(ProductDisplay productDisplay) {
        this.mProductDisplay = productDisplay;
        return this;
    }

    public OnProductSelectedEvent(IMobyContext context) {
        super(context);
    }

}
