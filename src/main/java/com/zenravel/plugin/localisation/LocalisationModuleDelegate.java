/*
 * Callback interface that receives localisation modules as a map keyed by string.
 */
package com.zenravel.plugin.localisation;

import java.util.Map;

public interface LocalisationModuleDelegate {
	public void receiveLocalisationModules(Map<String, LocalisationModuleVo> localisations);
}
