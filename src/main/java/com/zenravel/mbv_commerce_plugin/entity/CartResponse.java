/*
 * Gson wrapper holding the cart read from the response's "cart" key.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;

public class CartResponse
{
    @SerializedName("cart")
    private Cart mCart;

    public Cart getCart()
    {
        return mCart;
    }
}
