/*
 * Adds to an order the cart items of its detail view, which Gson reads through a custom adapter,
 * and turns them into view models keyed by string for display. When there are no items,
 * generateViewModels returns an empty map without calling the view model factory.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IOrderDetail;
import com.zenravel.old_foodmarket.foodmarket.model.adapter.ApiCartItemJsonAdapter;
import com.zenravel.old_foodmarket.foodmarket.model.cart.ApiCartItem;
import com.zenravel.old_foodmarket.foodmarket.model.cart.CartItemViewModel;

import java.util.HashMap;

public class OrderDetail extends Order implements IOrderDetail {

    /** Fields **/

    @Expose
    @SerializedName("items")
    @JsonAdapter(ApiCartItemJsonAdapter.class)
    private ApiCartItem[] mCartItems;

    /** Setters & Getters **/

    public ApiCartItem[] getCartItems() {
        return mCartItems;
    }

    public HashMap<String, IEntity> generateViewModels(Context context) {
        if (mCartItems != null && mCartItems.length > 0) {
            return CartItemViewModel.generateViewModels(context, mCartItems);
        }
        return new HashMap<>();
    }
}
