package com.zenravel.old_foodmarket.foodmarket.model;

/**
 * <p>
 *   API server versions messages structure
 * </p>
 *
 */
public class APIServerVersionMessages{
	/**
	 * new_version_required feeds NewAppVersionRequired (deprecated client). new_version feeds
	 * NewAppVersionAvailaible (outdated client).
	 */
	private APIServerVersionMessagesStructure new_version_required;
	private APIServerVersionMessagesStructure new_version;

	/**
	 * @return the new_version
	 */
	public APIServerVersionMessagesStructure getNew_version() {
		return new_version;
	}
	/**
	 * @param new_version the new_version to set
	 */
	public void setNew_version(APIServerVersionMessagesStructure new_version) {
		this.new_version = new_version;
	}
	/**
	 * @return the new_version_required
	 */
	public APIServerVersionMessagesStructure getNew_version_required() {
		return new_version_required;
	}
	/**
	 * @param new_version_required the new_version_required to set
	 */
	public void setNew_version_required(
			APIServerVersionMessagesStructure new_version_required) {
		this.new_version_required = new_version_required;
	}
}
