/*
 * Abstract instruction taking a quantity as input and exposing an updated quantity result that
 * subclasses set through its setter.
 */
package com.zenravel.application.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;

public abstract class AbstractIncrementQuantityValueCommand extends SimpleDataInstruction {

	/**
	 * Boxed Double defaulting to null; unboxing an unset value throws NullPointerException.
	 */
	@SimpleInstruction.Parameter(key = "quantity")
	private Double mQuantity;

	@SimpleInstruction.Result(key = "updated_quantity")
	private Double mResultUpdatedQuantity;


	public Double getQuantity() {
		return mQuantity;
	}

	public Double getResultUpdatedQuantity() {
		return mResultUpdatedQuantity;
	}
	public void setResultUpdatedQuantity(Double result) {
		this.mResultUpdatedQuantity = result;
	}

}
