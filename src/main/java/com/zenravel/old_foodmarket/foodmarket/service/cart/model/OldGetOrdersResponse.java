/*
 * Gson model for the list of old orders under the "orders" key. getOrders returns null when that
 * key is missing.
 */
package com.zenravel.old_foodmarket.foodmarket.service.cart.model;

import com.google.gson.annotations.SerializedName;
import com.zenravel.old_foodmarket.foodmarket.model.OldOrder;

import java.util.List;

public class OldGetOrdersResponse {

	@SerializedName("orders")
	private List<OldOrder> mOrders;

	public List<OldOrder> getOrders() {
		return mOrders;
	}
}
