/*
 * Models a store search with three String parameters (address, max and shipping types) and two
 * results, the store list and a separate first store, both set by a subclass.
 */
package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.Store;

import java.util.List;

public abstract class AbstractGetStoresCommand extends SimpleDataInstruction
{
	@SimpleInstruction.Parameter(key ="address" )
	private String mAddress ;

	public String getAddress() {
		return mAddress;
	}
	/**
	 * The max value is a String, not a number, so using it as a limit needs parsing.
	 * Integer.parseInt throws NumberFormatException on null or non-numeric text.
	 */
	@SimpleInstruction.Parameter(key ="max" )
	private String mMax ;

	public String getMax() {
		return mMax;
	}
	@SimpleInstruction.Parameter(key ="shipping_types" )
	private String mShippingTypes ;

	public String getShippingTypes() {
		return mShippingTypes;
	}
	@SimpleInstruction.Result(key ="store_list" )
	private List<Store> mResultStoreList ;

	public List<Store> getResultStoreList() {
		return mResultStoreList;
	}

	public void setResultStoreList(List<Store>  mResultStoreList) {
		this.mResultStoreList = mResultStoreList;
	}
	/**
	 * The first store is its own field and is not read from the list here. A subclass must set it
	 * together with the list to keep the two consistent.
	 */
	@SimpleInstruction.Result(key ="first_store" )
	private Store mResultFirstStore ;

	public Store getResultFirstStore() {
		return mResultFirstStore;
	}

	public void setResultFirstStore(Store  mResultFirstStore) {
		this.mResultFirstStore = mResultFirstStore;
	}

}
