/*
 * Holds the single string that CustomBodyDeserializer copies from a JSON object's "value" member.
 */
package com.zenravel.old_foodmarket.foodmarket.service.cart.model;

/**
 * {"body":[{"value":"..."}],
 */

public class Body {
	public String value;
}
