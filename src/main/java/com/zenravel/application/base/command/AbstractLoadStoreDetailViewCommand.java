/*
 * Abstract instruction that takes a store id and a shipping type and exposes a Store and a
 * ShippingType as results, each result paired with a setter for subclasses.
 */
package com.zenravel.application.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.ShippingType;
import com.zenravel.mbv_commerce_plugin.entity.Store;

/**
 <h2>Command parameters</h2>
 <ul>
 		<li>store_id: type string.</li>
 		<li>shipping_type: type ShippingType.</li>
 </ul>
 <h2>Command returned data</h2>
 <ul>
 		<li>store: type Store.</li>
 		<li>shipping_type: type ShippingType.</li>
 </ul>
 * @see SimpleDataInstruction
 */
public abstract class AbstractLoadStoreDetailViewCommand extends SimpleDataInstruction {

	@SimpleInstruction.Parameter(key = "store_id")
	private String mStoreId;

	/**
	 * The input shipping type is read-only, and the result under the same key is a distinct field,
	 * so a subclass can return a different ShippingType without changing what getShippingType
	 * reports.
	 */
	@SimpleInstruction.Parameter(key = "shipping_type")
	private ShippingType mShippingType;


	/**
	 * Null until setResultStore is called.
	 */
	@SimpleInstruction.Result(key = "store")
	private Store mResultStore;

	@SimpleInstruction.Result(key = "shipping_type")
	private ShippingType mResultShippingType;


	public String getStoreId() {
		return mStoreId;
	}

	public ShippingType getShippingType() {
		return mShippingType;
	}

	public Store getResultStore() {
		return mResultStore;
	}
	public void setResultStore(Store result) {
		this.mResultStore = result;
	}

	public ShippingType getResultShippingType() {
		return mResultShippingType;
	}
	public void setResultShippingType(ShippingType result) {
		this.mResultShippingType = result;
	}

}
