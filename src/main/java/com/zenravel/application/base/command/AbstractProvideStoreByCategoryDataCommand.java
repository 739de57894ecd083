/*
 * Abstract instruction for listing stores by category: it takes an address, a shipping type
 * string, a food type nid string and a list of filter taxonomies, and exposes stores,
 * SearchStoreParams, a ShippingType, filter tags and a header title. Inputs are read through
 * getters only; each result has a getter and setter pair for a subclass to fill.
 */
package com.zenravel.application.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.SearchStoreParams;
import com.zenravel.mbv_commerce_plugin.entity.ShippingType;
import com.zenravel.mbv_commerce_plugin.entity.Store;
import com.zenravel.mbv_commerce_plugin.entity.Taxonomy;

import java.util.List;

public abstract class AbstractProvideStoreByCategoryDataCommand extends SimpleDataInstruction {

	@SimpleInstruction.Parameter(key = "address")
	private String mAddress;
	
	/**
	 * String here, whereas the result under the same key is a ShippingType object.
	 */
	@SimpleInstruction.Parameter(key = "shipping_type")
	private String mShippingType;
	
	@SimpleInstruction.Parameter(key = "food_type_nid")
	private String mFoodTypeNid;

	/**
	 * Parameter key "filter_tag" is singular while the result key below is "filter_tags", so they
	 * are separate entries and the result setter never writes the input list.
	 */
	@SimpleInstruction.Parameter(key = "filter_tag")
	private List<Taxonomy> mFilterTag;
	

	@SimpleInstruction.Result(key = "stores")
	private List<Store> mResultStores;
	
	@SimpleInstruction.Result(key = "request_params")
	private SearchStoreParams mResultRequestParams;

	@SimpleInstruction.Result(key = "shipping_type")
	private ShippingType mResultShippingType;

	/**
	 * Wildcard element type lets a subclass store a list of any Taxonomy subtype, and readers get
	 * its elements as Taxonomy.
	 */
	@SimpleInstruction.Result(key = "filter_tags")
	private List<? extends Taxonomy> mResultFilterTags;

	@SimpleInstruction.Result(key = "headertitle")
	private String mResultHeadertitle;


	public String getAddress() {
		return mAddress;
	}

	public String getShippingType() {
		return mShippingType;
	}

	public String getFoodTypeNid() {
		return mFoodTypeNid;
	}

	public List<Taxonomy> getFilterTag() {
		return mFilterTag;
	}

	public List<Store> getResultStores() {
		return mResultStores;
	}
	public void setResultStores(List<Store> result) {
		this.mResultStores = result;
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

	public List<? extends Taxonomy> getResultFilterTags() {
		return mResultFilterTags;
	}
	public void setResultFilterTags(List<? extends Taxonomy> result) {
		this.mResultFilterTags = result;
	}

	public String getResultHeadertitle() {
		return mResultHeadertitle;
	}
	public void setResultHeadertitle(String result) {
		this.mResultHeadertitle = result;
	}

}
