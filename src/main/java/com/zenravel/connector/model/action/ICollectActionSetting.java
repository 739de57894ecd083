package com.zenravel.connector.model.action;

import com.zenravel.connector.model.mapping.MappingCollect;
import com.zenravel.connector.model.mapping.MappingString;
import com.zenravel.connector.model.settings.IActionSetting;

/**
 * Paramètres pour la collecte.
 *
 *
 */
public abstract class ICollectActionSetting implements IActionSetting {

	/**
	 * Input mapping, exposed as getMapping and setMapping: the Mobyt family whose value is
	 * collected.
	 */
	protected MappingCollect inMap;

	/**
	 * Output mapping, exposed as getMappingString and setMappingString: where the collected value
	 * is saved.
	 */
	protected MappingString outMap;

	@Override
	public String getAction() {
		// The action name is the enum constant name, "COLLECT".
		return ActionTypeEnum.COLLECT.name();
	}

	/**
	 * @return the mapping
	 */
	public MappingCollect getMapping() {
		return inMap;
	}

	/**
	 * @param mapping
	 *            the mapping to set
	 */
	public void setMapping(MappingCollect mapping) {
		this.inMap = mapping;
	}

	/**
	 * @return the mappingString
	 */
	public MappingString getMappingString() {
		return outMap;
	}

	/**
	 * @param outMap
	 *            the mappingString to set
	 */
	public void setMappingString(MappingString outMap) {
		this.outMap = outMap;
	}

	@Override
	public String toString() {
		return "CollectActionSetting [outMap=" + outMap + ", inMap=" + inMap + "]";
	}
}
