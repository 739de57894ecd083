/*
 * Abstract instruction taking a Price and a string value, and returning an updated Price and a
 * string value through two result fields, each with a setter.
 */
package com.zenravel.application.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.Price;

public abstract class AbstractIncrementValueCommand extends SimpleDataInstruction {

	@SimpleInstruction.Parameter(key = "price")
	private Price mPrice;
	
	@SimpleInstruction.Parameter(key = "value")
	private String mValue;

	@SimpleInstruction.Result(key = "price_updated")
	private Price mResultPriceUpdated;

	/**
	 * Reuses the key "value" of the string parameter yet is its own field, so getValue keeps
	 * returning the input after setResultValue is called.
	 */
	@SimpleInstruction.Result(key = "value")
	private String mResultValue;


	public String getValue() {
		return mValue;
	}

	public Price getPrice() {
		return mPrice;
	}

	public String getResultValue() {
		return mResultValue;
	}
	public void setResultValue(String result) {
		this.mResultValue = result;
	}

	public Price getResultPriceUpdated() {
		return mResultPriceUpdated;
	}
	public void setResultPriceUpdated(Price result) {
		this.mResultPriceUpdated = result;
	}

}
