/*
 * Read-only value context exposing the product display of the cart item manager currently held by
 * the CommerceCenter singleton. get returns null when no manager is active, set refuses every
 * value by returning false, and clear does nothing.
 */
package com.zenravel.mbv_commerce_plugin.context;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.ProductDisplay;
import com.zenravel.plugin.context.value.IValueContext;

public class ManageProductDisplayContext implements IValueContext<ProductDisplay> {

    @Override
    public ProductDisplay get(IMobyContext ctx) {
        if (CommerceCenter.getInstance().getCurrentCartItemManager() != null) {
            return CommerceCenter.getInstance().getCurrentCartItemManager().getCurrentProductDisplay();
        }
        return null;
    }

    @Override
    public boolean set(IMobyContext ctx, ProductDisplay value) {
        return false;
    }

    @Override
    public void clear(IMobyContext ctx) {

    }
}
