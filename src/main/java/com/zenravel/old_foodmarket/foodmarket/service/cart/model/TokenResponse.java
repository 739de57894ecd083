/*
 * Holds a single token string read from a token reply.
 */
package com.zenravel.old_foodmarket.foodmarket.service.cart.model;

public class TokenResponse {
	public String token;
}
