/*
 * Gson model for a reply that carries a Cart under the "cart" key. getCart returns that Cart, or
 * null when the key is absent.
 */
package com.zenravel.old_foodmarket.foodmarket.service.cart.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenravel.mbv_commerce_plugin.entity.Cart;

public class CartResponse {

	@Expose
	@SerializedName("cart")
	private Cart mCart;

	public Cart getCart() {
		return mCart;
	}
}
