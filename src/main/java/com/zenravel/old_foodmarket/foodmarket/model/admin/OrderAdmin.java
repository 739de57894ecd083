/*
 * Holds one order deserialized by Gson from the exposed fields, with the items array parsed
 * through ApiCartItemJsonAdapter. getContentByFieldId lets generic display code fetch a value by a
 * numeric field id. Ids it does not recognize are passed to the AbstractEntity lookup.
 */
package com.zenravel.old_foodmarket.foodmarket.model.admin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.zenravel.old_foodmarket.foodmarket.model.AbstractEntity;
import com.zenravel.old_foodmarket.foodmarket.model.adapter.ApiCartItemJsonAdapter;
import com.zenravel.old_foodmarket.foodmarket.model.cart.ApiCartItem;
import com.zenravel.old_foodmarket.foodmarket.utils.ParserHelper;

public class OrderAdmin extends AbstractEntity {

	@Expose
	@SerializedName("order_id")
	private String mOrderId;

	@Expose
	@SerializedName("mail")
	private String mOrderMail;
	
	@Expose
	@SerializedName("mail_username")
	private String mOrderMailUsername;

	@Expose
	@SerializedName("commerce_uuid")
	private String mCommerceUUID;

	@Expose
	@SerializedName("pickup_time")
	private String mOrderPickup;

	@Expose
	@SerializedName("created")
	private String mOrderDate;

	@Expose
	@SerializedName("phone")
	private String mOrderPhone;

	@Expose
	@SerializedName("status")
	private String mOrderStatus;

	@Expose
	@SerializedName("total")
	private Total mPrice;

	@Expose
	@SerializedName("author")
	private Author mAuthor;

	@Expose
	@SerializedName("balance")
	private String mBalance;

	/**
	 * May be null when the server sends an empty items array, because the adapter returns null in
	 * that case.
	 */
	@Expose
	@SerializedName("items")
	@JsonAdapter(ApiCartItemJsonAdapter.class)
	private ApiCartItem[] mCartItems;

	public ApiCartItem[] getCartItems() {
		return mCartItems;
	}

	@Override
	public String getUid() {
		// The order id doubles as the entity's unique id.
		return mOrderId;
	}

	public String getOrderId() {
		return mOrderId;
	}

	public String getStatus() {
		return mOrderStatus;
	}

	@Override
	public Object getContentByFieldId(int idField) {
		// Compares idField in turn with the id ParserHelper gives for each setting name, so the
		// first matching name wins. order_mail reads the author's mail rather than mOrderMail, and
		// order_price returns the formatted total text.
		if (ParserHelper.getFieldForSettings("order_balance") == idField) {
			return mBalance;
		} else if (ParserHelper.getFieldForSettings("order_id") == idField) {
			return mOrderId;
		} else if (ParserHelper.getFieldForSettings("order_date") == idField) {
			return mOrderDate;
		} else if (ParserHelper.getFieldForSettings("order_pickup") == idField) {
			return mOrderPickup;
		} else if (ParserHelper.getFieldForSettings("order_mail") == idField) {
			return mAuthor.getMail();
		} else if (ParserHelper.getFieldForSettings("order_price") == idField) {
			return mPrice.getPrice();
		} else if (ParserHelper.getFieldForSettings("order_status") == idField) {
			return  mOrderStatus;
		} else if (ParserHelper.getFieldForSettings("order_firstname") == idField) {
			return  mAuthor.getFirstName();
		} else if (ParserHelper.getFieldForSettings("order_lastname") == idField) {
			return  mAuthor.getLastName();
		} else if (ParserHelper.getFieldForSettings("order_fullname") == idField) {
			return  mAuthor.getFullName();
		} else if (ParserHelper.getFieldForSettings("order_phone") == idField) {

			return  mOrderPhone;
		}

		// Ids that match none of the names above are resolved by AbstractEntity.
		return super.getContentByFieldId(idField);
	}

}
