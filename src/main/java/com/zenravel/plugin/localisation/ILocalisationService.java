/*
 * Declares requesting localisation modules by one UId or a list, a settable delegate, and activity
 * on/off switches.
 */
package com.zenravel.plugin.localisation;

import java.util.List;

public interface ILocalisationService {

	void setDelegate(LocalisationModuleDelegate delegate);
	
	LocalisationModuleDelegate getDelegate();

	void getModule(String UId);

	void getMapModule(List<String> UIds);

	void setActivityToOn();

	void setActivityToOff();

}
