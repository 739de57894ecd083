/*
 * Abstract instruction with one read-only string parameter under "message", read by subclasses
 * through getMessage, and no result field.
 */
package com.zenravel.application.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;

public abstract class AbstractShowOffreMessageCommand extends SimpleDataInstruction {

	@SimpleInstruction.Parameter(key = "message")
	private String mMessage;


	public String getMessage() {
		return mMessage;
	}

}
