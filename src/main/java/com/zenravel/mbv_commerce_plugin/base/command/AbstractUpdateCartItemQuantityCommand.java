/*
 * Abstract instruction that takes a cart item id and a Double quantity as inputs. It exposes one
 * result, a Cart, which an implementation stores through setResultCart.
 */
package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.Cart;

@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class AbstractUpdateCartItemQuantityCommand extends SimpleDataInstruction {

    @SimpleInstruction.Parameter(key = "cart_item_id")
    private String mCartItemId;
    public String getCartItemId() {
        return mCartItemId;
    }

    @SimpleInstruction.Parameter(key = "quantity")
    private Double mQuantity;
    public Double getQuantity() {
        return mQuantity;
    }

    // getResultCart returns whatever value was last stored through setResultCart, with no check in
    // between.
    @SimpleInstruction.Result(key = "cart")
    private Cart mResultCart;
    public Cart getResultCart() {
        return mResultCart;
    }

    public void setResultCart(Cart pResultCart) {
        mResultCart = pResultCart;
    }

}
