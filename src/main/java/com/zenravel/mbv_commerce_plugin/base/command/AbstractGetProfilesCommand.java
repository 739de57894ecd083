/*
 * Gathers a profile listing with no parameters. A subclass fills the full list plus two
 * single-profile results, the first profile and the default profile.
 */
package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.Profile;

import java.util.List;

public abstract class AbstractGetProfilesCommand extends SimpleDataInstruction
{
	@SimpleInstruction.Result(key ="profiles" )
	private List<Profile> mResultProfiles ;

	public List<Profile> getResultProfiles() {
		return mResultProfiles;
	}

	public void setResultProfiles(List<Profile>  mResultProfiles) {
		this.mResultProfiles = mResultProfiles;
	}
	/**
	 * The first and default profiles are set independently of the list. Nothing here makes the
	 * first profile equal element 0 or keeps it in step with the list, and the two single results
	 * may refer to the same Profile.
	 */
	@SimpleInstruction.Result(key ="first_profile" )
	private Profile mResultFirstProfile ;

	public Profile getResultFirstProfile() {
		return mResultFirstProfile;
	}

	public void setResultFirstProfile(Profile  mResultFirstProfile) {
		this.mResultFirstProfile = mResultFirstProfile;
	}
	@SimpleInstruction.Result(key ="default_profile" )
	private Profile mResultDefaultProfile ;

	public Profile getResultDefaultProfile() {
		return mResultDefaultProfile;
	}

	public void setResultDefaultProfile(Profile  mResultDefaultProfile) {
		this.mResultDefaultProfile = mResultDefaultProfile;
	}

}
