/*
 * Gson deserializer that builds a HomeResponse by turning Gson tree nodes into org.json objects,
 * since Schedule and ProductDisplay are built from JSONObject. Both the "restaurant" and
 * "products" keys are required. A missing key throws JsonParseException, and any org.json parse
 * failure is rethrown wrapped in one. A present but empty products array gives an empty list, so
 * the returned response never has null products.
 */
package com.zenravel.old_foodmarket.foodmarket.service.cart.utils;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zenravel.mbv_commerce_plugin.entity.ProductDisplay;
import com.zenravel.old_foodmarket.foodmarket.model.commons.Schedule;
import com.zenravel.old_foodmarket.foodmarket.service.cart.model.HomeResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Désérializeur de l'objet HomeResponse
 */
public class HomeResponseDeserializer implements JsonDeserializer<HomeResponse> {

	private static final String TAG = HomeResponseDeserializer.class.getName();

	@Override
	public HomeResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		JsonObject objectRoot = json.getAsJsonObject();
		if( objectRoot != null ) {
			//json restaurant
			Schedule restaurant;
			if(objectRoot.has("restaurant")){
				// getAsJsonObject casts the member, so a non-object restaurant value throws
				// ClassCastException.
				JsonObject mainNode = objectRoot.getAsJsonObject("restaurant");
				try {
					// Converts the Gson node to an org.json object by way of its string form.
					JSONObject restaurantJsonObject = new JSONObject( mainNode.toString() );
					restaurant = new Schedule( restaurantJsonObject );
				} catch (JSONException e) {
					throw new JsonParseException(e);
				}
			}else{
				throw new JsonParseException("JsonElement doesn't contains member 'restaurant' ... ");
			}

			List<ProductDisplay> products = null;
			if(objectRoot.has("products")){
				JsonArray jsonArray = objectRoot.getAsJsonArray("products");
				// An empty array leaves products null here; the check below swaps in an empty
				// list.
				if( jsonArray != null && jsonArray.size() > 0 ) {
					products = new ArrayList<ProductDisplay>();
					for( JsonElement arrayElem : jsonArray ) {
						try {
							// One bad product element aborts the whole deserialization, not just
							// that item.
							JSONObject jsonObjectProd = new JSONObject(arrayElem.toString());
							products.add(new ProductDisplay(jsonObjectProd));
						} catch (JSONException e) {
							throw new JsonParseException(e);
						}
					}
				}
			}else{
				throw new JsonParseException("JsonElement doesn't contains member 'products' ... ");
			}

			// Example: {"restaurant":{...},"products":[]} takes the else branch, logs an error and
			// returns an empty product list.
			if(products != null){
				return new HomeResponse( restaurant, products );
			}else{
				Log.e(TAG, "deserialize: products == null");
				return new HomeResponse( restaurant, new ArrayList<ProductDisplay>());
			}
		}
		return null;
	}
}
