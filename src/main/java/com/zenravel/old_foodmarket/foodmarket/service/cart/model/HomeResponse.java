/*
 * Holds a restaurant Schedule and its ProductDisplay list for the home request. It can be built
 * from both values directly, from an org.json object, or by Gson through the serialized names.
 * toJsonObject writes the same "restaurant" and "products" keys back out, so a response can go to
 * JSON and back. getHashProducts indexes the products by a key built from each node id and records
 * each product's list position on it.
 */
package com.zenravel.old_foodmarket.foodmarket.service.cart.model;

import com.google.gson.annotations.SerializedName;
import com.zenravel.mbv_commerce_plugin.entity.ProductDisplay;
import com.zenravel.old_foodmarket.foodmarket.model.commons.Schedule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model Représentant l'ensemble de la réponse de la requête Home
 * contenant le restaurant et les products en même temps
 */
public class HomeResponse {

	@SerializedName("restaurant")
	private Schedule mRestaurant;
	@SerializedName("products")
	private List<ProductDisplay> mProducts;

	public HomeResponse(Schedule restaurant, List<ProductDisplay> products) {
		mRestaurant = restaurant;
		mProducts = products;
	}

	/**
	 * A null body leaves both fields null.
	 */
	public HomeResponse( JSONObject body ) {
		if( body == null ) return;
		mRestaurant = new Schedule( body.optJSONObject( "restaurant" ) );
		JSONArray productsNode = body.optJSONArray( "products" );
		// Without a "products" array mProducts stays null, not empty.
		if(productsNode != null ) {
			mProducts = new ArrayList<>();
			for (int i = 0; i < productsNode.length(); i++) {
				JSONObject node = productsNode.optJSONObject(i);
				mProducts.add( new ProductDisplay( node ) );
			}
		}
	}

	public JSONObject toJsonObject() {
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put( "restaurant", mRestaurant.toJsonObject() );
			// A null or empty list leaves out the "products" key entirely, so reading it back
			// gives null products.
			if( mProducts != null && mProducts.size() > 0 ) {
				JSONArray productsArray = new JSONArray();
				for( ProductDisplay product : mProducts) {
					productsArray.put( product.toJsonObject() );
				}
				jsonObject.put( "products", productsArray );
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	public Schedule getRestaurant() {
		return mRestaurant;
	}

	public List<ProductDisplay> getProducts() {
		return mProducts;
	}

	/**
	 * Example: products with nids 12 and 7 give the keys product_display_12 and product_display_7,
	 * with sort numbers 0 and 1. If two products share a nid, the later one replaces the earlier
	 * in the map, but both are still numbered.
	 */
	public HashMap<String,ProductDisplay> getHashProducts() {
		HashMap<String,ProductDisplay> hashProducts = new HashMap<>();
		if( mProducts != null ) {
			int sortNum = 0;
			for( ProductDisplay product : mProducts ) {
				String productSd = "product_display_" + product.getNid();
				// Changes the shared product objects in place to keep the list order, which the
				// HashMap does not keep.
				product.setSortNum( sortNum );
				hashProducts.put( productSd, product );
				sortNum++;
			}
		}
		return hashProducts;
	}
}
