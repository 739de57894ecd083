/*
 * Abstract landing page instruction that takes an address, a shipping type string and selected
 * food type taxonomies, and exposes landing page data, a store list, three ShippingType results, a
 * food type list and a list of shipping types. Each result has a getter and setter for a subclass
 * to fill; inputs have getters, and the shipping type string is the one input that also has a
 * setter.
 */
package com.zenravel.application.base.command;

import com.zenravel.application.entity.MktPlaceLandingPageData;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.ShippingType;
import com.zenravel.mbv_commerce_plugin.entity.Taxonomy;

import java.util.List;

public abstract class AbstractProvideMktPlaceLandingPageDataCommand extends SimpleDataInstruction {

	@SimpleInstruction.Parameter(key = "address")
	private String mAddress;

	/**
	 * Unlike the other parameters this one has a setter, so a subclass can replace the input
	 * value, and getShippingType then returns the replacement.
	 */
	@SimpleInstruction.Parameter(key = "shipping_type")
	private String mShippingType;

	@SimpleInstruction.Parameter(key = "selected_food_type")
	private List<Taxonomy> mSelectedFoodType;
			

	@SimpleInstruction.Result(key = "data")
	private MktPlaceLandingPageData mResultData;

	/**
	 * Wildcard element type: the list from the getter can be read as IEntity but accepts only null
	 * additions.
	 */
	@SimpleInstruction.Result(key = "store_list")
	private List<? extends IEntity> mResultStoreList;

	/**
	 * Pickup, delivery and current shipping types are three independent fields; nothing here ties
	 * the current one to either of the other two.
	 */
	@SimpleInstruction.Result(key = "pickup_shipping_type")
	private ShippingType mResultPickupShippingType;

	@SimpleInstruction.Result(key = "delivery_shipping_type")
	private ShippingType mResultDeliveryShippingType;

	@SimpleInstruction.Result(key = "current_shipping_type")
	private ShippingType mResultCurrentShippingType;

	/**
	 * Result key "foodtype" differs from the parameter key "selected_food_type", so the two lists
	 * are separate entries.
	 */
	@SimpleInstruction.Result(key = "foodtype")
	private List<Taxonomy> mResultFoodtype;
			

	@SimpleInstruction.Result(key = "shipping_types")
	private List<ShippingType> mResultShippingTypes;
			

	public String getAddress() {
		return mAddress;
	}
	public void setShippingType(String type) {
		this.mShippingType = type;
	}
	public String getShippingType() {
		return mShippingType;
	}

	public List<Taxonomy> getSelectedFoodType() {
		return mSelectedFoodType;
	}

	public MktPlaceLandingPageData getResultData() {
		return mResultData;
	}
	public void setResultData(MktPlaceLandingPageData result) {
		this.mResultData = result;
	}
	
	public List<? extends IEntity> getResultStoreList() {
		return mResultStoreList;
	}
	public void setResultStoreList(List<? extends IEntity> result) {
		this.mResultStoreList = result;
	}
	
	public ShippingType getResultPickupShippingType() {
		return mResultPickupShippingType;
	}
	public void setResultPickupShippingType(ShippingType result) {
		this.mResultPickupShippingType = result;
	}

	public ShippingType getResultDeliveryShippingType() {
		return mResultDeliveryShippingType;
	}
	public void setResultDeliveryShippingType(ShippingType result) {
		this.mResultDeliveryShippingType = result;
	}

	public ShippingType getResultCurrentShippingType() {
		return mResultCurrentShippingType;
	}
	public void setResultCurrentShippingType(ShippingType result) {
		this.mResultCurrentShippingType = result;
	}

	public List<Taxonomy> getResultFoodtype() {
		return mResultFoodtype;
	}
	public void setResultFoodtype(List<Taxonomy> result) {
		this.mResultFoodtype = result;
	}
	

	public List<ShippingType> getResultShippingTypes() {
		return mResultShippingTypes;
	}
	public void setResultShippingTypes(List<ShippingType> result) {
		this.mResultShippingTypes = result;
	}
	

}
