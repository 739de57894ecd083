/*
 * Base for an instruction that takes no parameters and declares a single Cart result under the key
 * cart. Subclasses assign it through setResultCart, and it stays null until they do.
 */
package com.zenravel.application.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.Cart;

public abstract class AbstractGetCartViewCommand extends SimpleDataInstruction {

    @SimpleInstruction.Result(key = "cart")
    private Cart mResultCart;

    public Cart getResultCart() {
        return mResultCart;
    }

    public void setResultCart(Cart pResultCart) {
        this.mResultCart = pResultCart;
    }

}
