package com.zenravel.connector.model;

import com.zenravel.connector.exception.ConnectorException;
import com.zenravel.connector.exception.DataException;
import com.zenravel.connector.exception.HttpException;
import com.zenravel.connector.model.settings.IConnectorSetting;
import com.zenravel.connector.model.settings.Settings;
import com.zenravel.connector.user.IUserSession;

import java.util.HashMap;

/**
 * Base for REST connectors that holds the URL, a time value, form, query and header parameter
 * maps, and the connector configuration, all read through getters. Only the configuration has a
 * setter, so subclasses must assign the other fields themselves. Subclasses implement call, which
 * receives variables and a user session and returns a String.
 */
public abstract class AbstractRestConnector {

	/**
	 * No setter exists, so only subclasses can assign this value.
	 */
	protected long time;

	protected String url;

	/**
	 * These maps start as null. Their getters return the field itself rather than a copy, so a
	 * change made by a caller reaches the connector.
	 */
	protected HashMap<String, Object> formParam;
	
	protected HashMap<String, Object> queryParam;

	protected HashMap<String, String> headerParam;

	protected IConnectorSetting config;

	protected Settings settings;

	/**
	 * Both values are set together. Until this is called, getConfig and getSettings return null.
	 */
	public void setConfig(IConnectorSetting config, Settings settings) {
		this.config = config;
		this.settings = settings;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @return the time
	 */
	public long getTime() {
		return time;
	}

	/**
	 * @return the formParam
	 */
	public HashMap<String, Object> getFormParam() {
		return formParam;
	}
	
	/**
	 * @return the queryParam
	 */
	public HashMap<String, Object> getQueryParam() {
		return queryParam;
	}

	/**
	 * @return the headerParam
	 */
	public HashMap<String, String> getHeaderParam() {
		return headerParam;
	}

	/**
	 * @return the config
	 */
	public IConnectorSetting getConfig() {
		return config;
	}

	/**
	 * @return the settings
	 */
	public Settings getSettings() {
		return settings;
	}

	/**
	 * Subclasses perform the request from the given variables and user session, and may raise
	 * connector, HTTP or data exceptions.
	 */
	public abstract String call(HashMap<String, Object> variables, IUserSession user)
			throws ConnectorException, HttpException, DataException;
}
