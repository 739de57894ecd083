/*
 * Gson model for the Braintree client token read from the "clientToken" key. getToken returns it
 * unchanged.
 */
package com.zenravel.old_foodmarket.foodmarket.service.cart.model.braintree;

import com.google.gson.annotations.SerializedName;

/**
 * {"clientToken":"<CLIENT_TOKEN>", ...}
 */

public class BrainTreeTokenResponse {
	@SerializedName("clientToken")
	private String mClientToken;

	public String getToken() {
		return mClientToken;
	}
}
