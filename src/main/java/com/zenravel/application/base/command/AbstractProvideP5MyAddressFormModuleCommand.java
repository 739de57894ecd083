/*
 * Abstract instruction taking a Profile under "input_profile" and returning a Profile under
 * "profile", with the result set by subclasses.
 */
package com.zenravel.application.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.Profile;

public abstract class AbstractProvideP5MyAddressFormModuleCommand extends SimpleDataInstruction {

	@SimpleInstruction.Parameter(key = "input_profile")
	private Profile mInputProfile;

	/**
	 * Distinct from the input field, so calling setResultProfile leaves getInputProfile unchanged.
	 */
	@SimpleInstruction.Result(key = "profile")
	private Profile mResultProfile;


	public Profile getInputProfile() {
		return mInputProfile;
	}

	public Profile getResultProfile() {
		return mResultProfile;
	}
	public void setResultProfile(Profile result) {
		this.mResultProfile = result;
	}

}
