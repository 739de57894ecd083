/*
 * Abstract instruction that carries an attribute cap, a list of selected attribute strings and a
 * ref string as read-only parameters, and one result list that a subclass fills through its
 * setter.
 */
package com.zenravel.application.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;

import java.util.List;

public abstract class AbstractHandleAttributesSelectionCommand extends SimpleDataInstruction {

	/**
	 * Boxed Double, so it is null until assigned, and unboxing it while null throws
	 * NullPointerException.
	 */
	@SimpleInstruction.Parameter(key = "attribute_max")
	private Double mAttributeMax;
	
	@SimpleInstruction.Parameter(key = "selected_attributes")
	private List<String> mSelectedAttributes;
	
	@SimpleInstruction.Parameter(key = "ref")
	private String mRef;

	/**
	 * Shares the key "selected_attributes" with the parameter above but is its own field, so
	 * setting the result leaves the input list reference untouched.
	 */
	@SimpleInstruction.Result(key = "selected_attributes")
	private List<String> mResultSelectedAttributes;


	public Double getAttributeMax() {
		return mAttributeMax;
	}

	public List<String> getSelectedAttributes() {
		return mSelectedAttributes;
	}

	public String getRef() {
		return mRef;
	}

	public List<String> getResultSelectedAttributes() {
		return mResultSelectedAttributes;
	}
	public void setResultSelectedAttributes(List<String> result) {
		this.mResultSelectedAttributes = result;
	}

}
