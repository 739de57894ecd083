/*
 * Abstract instruction with two string parameters, a sponsorship code and a sponsor user id,
 * exposed only through getters so subclasses can read but not change them; it declares no result.
 */
package com.zenravel.application.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;

public abstract class AbstractHandleSponsorshipDeeplinkCommand extends SimpleDataInstruction {

	@SimpleInstruction.Parameter(key = "sponsorship_code")
	private String mSponsorshipCode;

	@SimpleInstruction.Parameter(key = "sponsor_user_id")
	private String mSponsorUserId;


	public String getSponsorshipCode() {
		return mSponsorshipCode;
	}

	public String getSponsorUserId() {
		return mSponsorUserId;
	}

}
