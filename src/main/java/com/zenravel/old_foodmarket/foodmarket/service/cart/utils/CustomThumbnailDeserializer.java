/*
 * Gson deserializer for Image that reads a nested "file" object. Its "uri_full" becomes uriFull,
 * and "uri_style_custom" inside "previews" becomes uriMedium only when "previews" is an object.
 * Array input for the whole element returns null.
 */
package com.zenravel.old_foodmarket.foodmarket.service.cart.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zenravel.old_foodmarket.foodmarket.service.cart.model.Image;

import java.lang.reflect.Type;

public class CustomThumbnailDeserializer implements JsonDeserializer<Image> {
	@Override
	public Image deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

		if (json.isJsonArray()) {
			return null;
		} else {

			Image image = new Image();

			// The cast throws ClassCastException if "file" is not an object.
			JsonObject fileObject = (JsonObject) json.getAsJsonObject().get("file");
			image.uriFull = fileObject.get("uri_full").getAsString();

			// When "previews" is an array, uriMedium stays null.
			if (!fileObject.getAsJsonObject().get("previews").isJsonArray()) {
				JsonObject previewsObject = (JsonObject) fileObject.getAsJsonObject().get("previews");
				image.uriMedium = previewsObject.get("uri_style_custom").getAsString();
			}
			return image;
		}
	}
}
