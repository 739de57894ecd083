/*
 * Represents one cart or order line with its product, prices, discount and vocabulary references,
 * and offers it to cart code through ICartItem. It is filled either by setters called from
 * ApiCartItemJsonAdapter or by the org.json constructor, and toJsonObject turns it back into an
 * org.json object. quantity backs both getQuantity and getItemQuantity, and label backs the item
 * title.
 */
package com.zenravel.old_foodmarket.foodmarket.model.cart;

import com.zenravel.mbv_commerce_plugin.entity.Price;
import com.zenravel.mbv_commerce_plugin.entity.Product;
import com.zenravel.old_foodmarket.foodmarket.model.Discount;
import com.zenravel.old_foodmarket.foodmarket.model.commons.Vocabulary;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiCartItem implements ICartItem {

	private String lineItemParent;
	private String label;
	private String type;
	private int itemId;
	private boolean priceIncluded;
	private int quantity;

	private Product commerceProduct;
	private Price commerceTotal;
	private Price commerceUnitPrice;

	private Discount discount;

	private ArrayList<Vocabulary> references;

	public ApiCartItem() {

	}

	public ApiCartItem(final JSONObject json) {
		// A null object leaves every field at its default. Otherwise a missing key falls back to
		// the org.json default: an empty string for text, 0 for numbers and false for booleans.
		if (json == null) {
			return;
		}
		lineItemParent = json.optString("field_commerce_line_item_parent");
		label = json.optString("label");
		type = json.optString("type");
		itemId = json.optInt("item_id");
		priceIncluded = json.optBoolean("price_included");
		quantity = json.optInt("quantity");

		// optJSONObject gives null for a missing or non-object value, so these constructors may
		// receive null.
		commerceProduct = new Product(json.optJSONObject("commerce_product"));
		commerceTotal = new Price(json.optJSONObject("commerce_total"));
		commerceUnitPrice = new Price(json.optJSONObject("commerce_unit_price"));
		discount = new Discount(json.optJSONObject("discount"));

		setReferences(json);
	}

	/**
	 * Nested objects are written under camelCase keys and the vocabulary list under references,
	 * the latter only when it is non-empty; discount is not included. A JSONException stops the
	 * filling, and the partly built object is still returned.
	 */
	public JSONObject toJsonObject() {
		JSONObject itemJson = new JSONObject();

		try {
			itemJson.put("field_commerce_line_item_parent", lineItemParent);
			itemJson.put("item_id", itemId);
			itemJson.put("label", label);
			itemJson.put("price_included", priceIncluded);
			itemJson.put("quantity", quantity);
			itemJson.put("type", type);
			itemJson.put("commerceProduct", commerceProduct.toJsonObject());
			itemJson.put("commerceTotal", commerceTotal.toJSONObject());
			itemJson.put("commerceUnitPrice", commerceUnitPrice.toJSONObject());
			if (references != null && !references.isEmpty()) {
				final JSONArray array = new JSONArray();
				for (Vocabulary bean : references) {
					array.put(bean.toJsonObject());
				}
				itemJson.put("references", array);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return itemJson;
	}

	public boolean isParent() {
		// A null or empty parent marks a top-level line. The org.json constructor stores an empty
		// string for a missing key, so such items count as parents.
		return lineItemParent == null || lineItemParent.isEmpty();
	}
	
	public Product getCommerceProduct() {
		return commerceProduct;
	}

	public void setCommerceProduct(Product commerceProduct) {
		this.commerceProduct = commerceProduct;
	}

	public Price getCommerceTotal() {
		return commerceTotal;
	}

	public void setCommerceTotal(Price commerceTotal) {
		this.commerceTotal = commerceTotal;
	}

	public Price getCommerceUnitPrice() {
		return commerceUnitPrice;
	}

	public void setCommerceUnitPrice(Price commerceUnitPrice) {
		this.commerceUnitPrice = commerceUnitPrice;
	}

	public String getLineItemParent() {
		return lineItemParent;
	}

	public void setLineItemParent(String lineItemParent) {
		this.lineItemParent = lineItemParent;
	}

	public ArrayList<Vocabulary> getReferences() {
		return references;
	}

	public void setReferences(ArrayList<Vocabulary> references) {
		this.references = references;
	}

	/**
	 * Takes the first field_ key, in the iterator's order, whose value is an array, then stops. A
	 * field_ key with a non-array value, such as field_commerce_line_item_parent, throws
	 * JSONException, which is printed before the loop moves on. If no key qualifies, references
	 * keeps its earlier value.
	 */
	public void setReferences(JSONObject json) {
		Iterator<String> keysIterator = json.keys();
		while (keysIterator.hasNext()) {
			final String fieldName = keysIterator.next();
			if (fieldName.startsWith("field_")) {
				try {
					references = Vocabulary.generateVocabularies(json.getJSONArray(fieldName));
					break;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setReferences(JSONArray arrayJson) {
		references = Vocabulary.generateVocabularies(arrayJson);
	}
	
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean isPriceIncluded() {
		return priceIncluded;
	}

	public void setPriceIncluded(boolean priceIncluded) {
		this.priceIncluded = priceIncluded;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String getItemDetail() {
		return null;
	}

	@Override
	public int getItemQuantity() {
		return quantity;
	}

	@Override
	public void setItemQuantity(int quantity) {
		this.quantity = quantity;
	}

	@Override
	public String getItemTitle() {
		return label;
	}

	@Override
	public Price getItemPrice() {
		return commerceUnitPrice;
	}

	@Override
	public Integer getItemId() {
		return itemId;
	}

	@Override
	public double calculatePrice() {
		// Returns the unit price amount alone, not multiplied by quantity: a line with amount 250
		// and quantity 3 gives 250. A missing price or amount gives 0.
		if (getItemPrice() == null || getItemPrice().getAmount() == null) {
			return 0;
		}
		return getItemPrice().getAmount();
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public Discount getDiscount() {
		return discount;
	}

	public void setDiscount(Discount discount) {
		this.discount = discount;
	}
}
