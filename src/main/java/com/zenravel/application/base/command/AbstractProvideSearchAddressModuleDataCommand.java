/*
 * Abstract instruction that takes one Boolean flag and exposes an Address and a list of Profile
 * objects as results, each set by subclasses through its setter.
 */
package com.zenravel.application.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_address.entity.Address;
import com.zenravel.mbv_commerce_plugin.entity.Profile;

import java.util.List;

public abstract class AbstractProvideSearchAddressModuleDataCommand extends SimpleDataInstruction {

	/**
	 * Boxed Boolean that is null when never assigned; using it directly as an if condition unboxes
	 * it and throws NullPointerException in that case.
	 */
	@SimpleInstruction.Parameter(key = "is_from_market_place_landing_module")
	private Boolean mIsFromMarketPlaceLandingModule;

	@SimpleInstruction.Result(key = "address")
	private Address mResultAddress;

	@SimpleInstruction.Result(key = "profiles")
	private List<Profile> mResultProfiles;


	public Boolean getIsFromMarketPlaceLandingModule() {
		return mIsFromMarketPlaceLandingModule;
	}

	public Address getResultAddress() {
		return mResultAddress;
	}
	public void setResultAddress(Address result) {
		this.mResultAddress = result;
	}

	public List<Profile> getResultProfiles() {
		return mResultProfiles;
	}
	public void setResultProfiles(List<Profile> result) {
		this.mResultProfiles = result;
	}

}
