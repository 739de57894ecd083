/*
 * Abstract instruction that takes InviterDesAmisData under "input_data" and returns
 * InviterDesAmisData under "inviter_des_amis_data"; the input can only be read, and the result is
 * written through its setter.
 */
package com.zenravel.application.base.command;

import com.zenravel.application.entity.InviterDesAmisData;
import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;

public abstract class AbstractProvideInviterDesAmisDataCommand extends SimpleDataInstruction {

	@SimpleInstruction.Parameter(key = "input_data")
	private InviterDesAmisData mInputData;

	/**
	 * Separate field from the input, so setting it does not replace what getInputData returns.
	 */
	@SimpleInstruction.Result(key = "inviter_des_amis_data")
	private InviterDesAmisData mResultInviterDesAmisData;


	public InviterDesAmisData getInputData() {
		return mInputData;
	}

	public InviterDesAmisData getResultInviterDesAmisData() {
		return mResultInviterDesAmisData;
	}
	public void setResultInviterDesAmisData(InviterDesAmisData result) {
		this.mResultInviterDesAmisData = result;
	}

}
