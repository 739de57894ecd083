package com.zenravel.client.android.mobyk.services.auth;

/**
 * MURUserSessionManager delegate used to notify some events to the concrete
 * MURService
 */
public interface MurUserSessionManagerDelegate {
	/**
	 * Perform actions when ss id is updated
	 * 
	 * @param ssid
	 */
	public void ssidIdUpdated(String ssid);

	/**
	 * Perform actions when ss id will be removed from pref
	 * 
	 * @param ssid
	 */
	public void ssidWillBeRemoved(String ssid);
}
