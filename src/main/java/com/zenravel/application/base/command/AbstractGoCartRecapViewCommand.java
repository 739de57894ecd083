/*
 * Base for an instruction that receives a cart, a store and a need_refresh_store flag, and
 * declares cart and store results under the same keys as the inputs. Input and result fields are
 * separate, so subclasses read inputs through getters and publish outputs through setters.
 */
package com.zenravel.application.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.mbv_commerce_plugin.entity.Store;

public abstract class AbstractGoCartRecapViewCommand extends SimpleDataInstruction {

    @SimpleInstruction.Parameter(key = "cart")
    private Cart mCart;

    @SimpleInstruction.Parameter(key = "store")
    private Store mStore;

    /**
     * Boxed Boolean, so it may be null; comparing it with a primitive would unbox it and throw on
     * null.
     */
    @SimpleInstruction.Parameter(key = "need_refresh_store")
    private Boolean mNeedRefreshStore;

    @SimpleInstruction.Result(key = "cart")
    private Cart mResultCart;

    @SimpleInstruction.Result(key = "store")
    private Store mResultStore;

    public Cart getCart() {
        return mCart;
    }

    public Store getStore() {
        return mStore;
    }

    public Boolean getNeedRefreshStore() {
        return mNeedRefreshStore;
    }

    public Cart getResultCart() {
        return mResultCart;
    }

    public void setResultCart(Cart pResultCart) {
        this.mResultCart = pResultCart;
    }

    public Store getResultStore() {
        return mResultStore;
    }

    public void setResultStore(Store pResultStore) {
        this.mResultStore = pResultStore;
    }
}
