/*
 * Extends the order entity with the cart items sent by the API, which Gson reads through a
 * dedicated adapter. It turns those items into display view models keyed by string.
 */
package com.zenravel.old_foodmarket.foodmarket.model;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.old_foodmarket.foodmarket.model.adapter.ApiCartItemJsonAdapter;
import com.zenravel.old_foodmarket.foodmarket.model.cart.ApiCartItem;
import com.zenravel.old_foodmarket.foodmarket.model.cart.CartItemViewModel;

import java.util.HashMap;

/**
 * Classe représentant une commande avec l'aspect détaillée (affichage des items commandé)
 */
public class OldOrderDetail extends OldOrder {

    /**
     * Items du panier transmis par l'API
     */
    @SerializedName("items")
    @Expose
    @JsonAdapter(ApiCartItemJsonAdapter.class)
    private ApiCartItem[] mCartItems;

    public ApiCartItem[] getCartItems() {
        return mCartItems;
    }

    /**
     * When the items array is null or empty, returns a new empty map instead of delegating, so
     * callers always get a non-null map. Otherwise the cart item view model class builds the map
     * from the context and the items.
     */
    public HashMap<String, IEntity> generateViewModels(Context context){
        if(this.mCartItems != null && this.mCartItems.length > 0){
            return CartItemViewModel.generateViewModels(context, mCartItems);
        }
        else{
            return new HashMap<String, IEntity>();
        }
    }

}
