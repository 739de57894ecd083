/*
 * Models a profile-detail lookup with one parameter, the profile id, and one result, the Profile
 * that a subclass stores through its setter. The id has no setter here, and the result reads as
 * null until the setter is called.
 */
package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.Profile;

public abstract class AbstractGetProfileDetailCommand extends SimpleDataInstruction
{
	@SimpleInstruction.Parameter(key ="profile_id" )
	private String mProfileId ;

	public String getProfileId() {
		return mProfileId;
	}
	@SimpleInstruction.Result(key ="profile" )
	private Profile mResultProfile ;

	public Profile getResultProfile() {
		return mResultProfile;
	}

	public void setResultProfile(Profile  mResultProfile) {
		this.mResultProfile = mResultProfile;
	}

}
