package com.zenravel.old_foodmarket.foodmarket.model;

/**
 * <p>
 *   Links to the application on the stores
 * </p>
 */
public class APIServerStoresLinks {
	private String android;

	public String getAndroid() {
		return android;
	}
	public void setAndroid(String android) {
		this.android = android;
	}
}
