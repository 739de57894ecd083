/*
 * Abstract instruction taking a number as a Double and exposing a Boolean result under "is_pair",
 * set by subclasses.
 */
package com.zenravel.application.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;

public abstract class AbstractNumberIsPairCommand extends SimpleDataInstruction {

	@SimpleInstruction.Parameter(key = "number")
	private Double mNumber;

	/**
	 * Boxed Boolean, so it stays null until setResultIsPair runs.
	 */
	@SimpleInstruction.Result(key = "is_pair")
	private Boolean mResultIsPair;


	public Double getNumber() {
		return mNumber;
	}

	public Boolean getResultIsPair() {
		return mResultIsPair;
	}
	public void setResultIsPair(Boolean result) {
		this.mResultIsPair = result;
	}

}
