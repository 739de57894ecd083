/*
 * Abstract autocomplete search instruction that takes an address, keywords, a shipping type string
 * and a selected ShippingType object, and exposes suggestions, SearchStoreParams and a
 * ShippingType as results. Inputs are private with getters only, so subclasses just read them;
 * results have getter and setter pairs for subclasses to fill.
 */
package com.zenravel.application.base.command;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.SearchStoreParams;
import com.zenravel.mbv_commerce_plugin.entity.ShippingType;

import java.util.List;

public abstract class AbstractProvideMktPlaceAutocompleteSearchDataCommand extends SimpleDataInstruction {

	@SimpleInstruction.Parameter(key = "address")
	private String mAddress;
	
	@SimpleInstruction.Parameter(key = "selected_shipping_type_object")
	private ShippingType mSelectedShippingTypeObject;

	@SimpleInstruction.Parameter(key = "keywords")
	private String mKeywords;

	/**
	 * Plain string, while the result under the same key "shipping_type" is a ShippingType object,
	 * so the key carries different types in and out.
	 */
	@SimpleInstruction.Parameter(key = "shipping_type")
	private String mShippingType;

	
	/**
	 * Wildcard type: callers of the getter can read elements as IEntity but can add nothing to the
	 * list except null.
	 */
	@SimpleInstruction.Result(key = "suggestions")
	private List<? extends IEntity> mResultSuggestions;

	@SimpleInstruction.Result(key = "request_params")
	private SearchStoreParams mResultRequestParams;

	@SimpleInstruction.Result(key = "shipping_type")
	private ShippingType mResultShippingType;


	public String getKeywords() {
		return mKeywords;
	}
	public String getShippingType() {
		return mShippingType;
	}
	public String getAddress() {
		return mAddress;
	}
	public ShippingType getSelectedShippingTypeObject() {
		return mSelectedShippingTypeObject;
	}

	public List<? extends IEntity> getResultSuggestions() {
		return mResultSuggestions;
	}
	public void setResultSuggestions(List<? extends IEntity> result) {
		this.mResultSuggestions = result;
	}

	public SearchStoreParams getResultRequestParams() {
		return mResultRequestParams;
	}
	public void setResultRequestParams(SearchStoreParams result) {
		this.mResultRequestParams = result;
	}

	public ShippingType getResultShippingType() {
		return mResultShippingType;
	}
	public void setResultShippingType(ShippingType result) {
		this.mResultShippingType = result;
	}

}
