/*
 * Gson deserializer for Body. Array input gives null, while object input has its "value" member
 * copied as a string into a new Body.
 */
package com.zenravel.old_foodmarket.foodmarket.service.cart.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zenravel.old_foodmarket.foodmarket.service.cart.model.Body;

import java.lang.reflect.Type;

public class CustomBodyDeserializer implements JsonDeserializer<Body> {
	@Override
	public Body deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

		// Array input maps to a null Body instead of throwing.
		if (json.isJsonArray()) {
			return null;
		} else {
			Body body = new Body();
			// If "value" is missing, get returns null and the next line fails with a
			// NullPointerException.
			JsonElement jsonValueElement = json.getAsJsonObject().get("value");
			body.value = jsonValueElement.getAsString();
			return body;
		}
	}
}
