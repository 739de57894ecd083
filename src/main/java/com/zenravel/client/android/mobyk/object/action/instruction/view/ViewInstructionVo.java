/*
 * Parses one view instruction from JSON. It requires "uid" and "label". It optionally builds a
 * selector and a view operation through ActionFactory, and reads an exit flag, a custom class name
 * and a locales object. The resulting object reports itself as a VIEW instruction. Its exit flag
 * tells the caller whether this is the final instruction.
 */
package com.zenravel.client.android.mobyk.object.action.instruction.view;

import com.zenravel.client.android.mobyk.object.action.instruction.IInstruction;
import com.zenravel.client.android.mobyk.object.action.instruction.InstructionTypeEnum;
import com.zenravel.client.android.mobyk.object.action.instruction.selector.ISelector;
import com.zenravel.client.android.mobyk.services.action.ActionFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewInstructionVo implements IInstruction {

	private String uid;
	private String label;
	ISelector selector;
	IViewOperation operation;
	boolean exit;
	protected JSONObject locales;
	protected String customClass;

	public ViewInstructionVo(JSONObject instruction) throws JSONException {

		uid = instruction.getString("uid");
		// Uses has(), so only an absent key is skipped. The isNull checks below also skip keys
		// whose value is JSON null.
		if (instruction.has("customClass"))
			customClass = instruction.getString("customClass");
		label = instruction.getString("label");
		// The selector stays null when "selector" is absent or JSON null.
		if (!instruction.isNull("selector")) {
			selector = ActionFactory.generateSelector(instruction
					.getJSONObject("selector"));
		}
		// The operation concrete type is chosen by ActionFactory from the "execute" object. It
		// stays null when that key is absent or JSON null.
		if (!instruction.isNull("execute"))
			operation = ActionFactory.generateViewOperation(instruction
					.getJSONObject("execute"));

		// exit defaults to false when the key is absent or null. A non-boolean value makes
		// getBoolean throw.
		if (!instruction.isNull("exit"))
			exit = instruction.getBoolean("exit");
		if (instruction.has("locales")) {
			locales = instruction.getJSONObject("locales");
		}
	}

	@Override
	public boolean isFinalInstruction() {
		return exit;
	}

	@Override
	public InstructionTypeEnum getInstructionType() {
		return InstructionTypeEnum.VIEW;
	}

	@Override
	public List<Integer> getWaitingMobytFieldsId() {
		// Returns a new empty list on each call, since view instructions wait on no fields.
		return new ArrayList<Integer>();
	}

	@Override
	public JSONObject getLocales() {
		// Null when the JSON had no "locales" key.
		return locales;
	}

	public String getLabel() {
		return label;
	}

	public ISelector getSelector() {
		return selector;
	}

	public String getUid() {
		return uid;
	}

	public IViewOperation getOperation() {
		return operation;
	}

	@Override
	public String getInstructionLabel() {
		// Returns the same label as getLabel.
		return label;
	}

	@Override
	public String getCustomClass() {
		return customClass;
	}

}
