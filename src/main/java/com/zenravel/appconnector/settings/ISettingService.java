/*
 * Looks up the Settings for an account and an app, failing with ConnectorException.
 */
package com.zenravel.appconnector.settings;

import com.zenravel.connector.exception.ConnectorException;
import com.zenravel.connector.model.settings.Settings;

public interface ISettingService {
	
	public Settings getAccountSetting(int account, int app) throws ConnectorException;

}
