/*
 * Declares a plugin event keyed "onProductUnselected" that carries one Product under "product",
 * set by a chainable setter.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;
import com.zenravel.mbv_commerce_plugin.entity.Product;

@PluginEvent.EventName(key = "onProductUnselected")
public class OnProductUnselectedEvent extends PluginEvent {

    @Parameter(key = "product")
    private Product mProduct;

    /**
     * The parameter key here is "product", which differs from the "selected_product" key of the
     * selection event.
     */
    public OnProductUnselectedEvent setProduct(Product product) {
        this.mProduct = product;
        return this;
    }


    public OnProductUnselectedEvent(IMobyContext context) {
        super(context);
    }

}
