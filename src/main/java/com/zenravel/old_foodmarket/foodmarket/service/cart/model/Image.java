/*
 * Medium preview URI and full-size URI, filled in by CustomThumbnailDeserializer.
 */
package com.zenravel.old_foodmarket.foodmarket.service.cart.model;

public class Image {
	public String uriMedium;
	public String uriFull;
}
