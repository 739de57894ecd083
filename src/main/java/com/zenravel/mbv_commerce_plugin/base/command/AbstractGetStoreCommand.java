/*
 * Models a single-store lookup by store id, with the found Store published through a result
 * setter.
 */
package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.Store;

public abstract class AbstractGetStoreCommand extends SimpleDataInstruction
{
	@SimpleInstruction.Parameter(key ="store_id" )
	private String mStoreId ;

	public String getStoreId() {
		return mStoreId;
	}

	/**
	 * Unlike the other parameters in these commands, the store id has a public setter. A subclass
	 * or caller can replace the id, and any change made before getStoreId is read takes effect.
	 */
	public void setStoreId(String  mStoreId) {
		this.mStoreId = mStoreId;
	}
	@SimpleInstruction.Result(key ="store" )
	private Store mResultStore ;

	public Store getResultStore() {
		return mResultStore;
	}

	public void setResultStore(Store  mResultStore) {
		this.mResultStore = mResultStore;
	}

}
