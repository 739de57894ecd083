package com.zenravel.plugin.drupal.service.impl;

import android.util.Log;

import com.zenravel.commons.utils.UserAgentUtils;
import com.zenravel.connector.enums.HTTPOperation;
import com.zenravel.connector.exception.DataException;
import com.zenravel.connector.http.HttpClientConnect;
import com.zenravel.connector.http.security.ISecurity;
import com.zenravel.plugin.drupal.vo.DrupalSession;

import java.util.HashMap;
import java.util.Map;

/**
 * Request headers are collected in headerParam and applied only in call(). The inherited
 * setParametersHeader is turned into a no-op so that headers have a single entry point.
 */
public class RESTServerClient extends HttpClientConnect {

	public static final String TAG_REQUEST_DRUPAL = "mobyk.request";

	/**
	 * acceptJson, setToken and setCookie all write here. Each put replaces an earlier value for
	 * the same header name.
	 */
	private HashMap<String, String> headerParam = new HashMap<String, String>();

	/**
	 * Prepare the request for the given url and operation
	 *
	 * @param urlServer
	 * @param operation
	 * @param security
	 */ 
	@Override
	public void create(String urlServer, HTTPOperation operation, ISecurity security) throws DataException {
		super.create(urlServer, operation, security);
	}

	/**
	 * @return the headerParam
	 */
	public HashMap<String, String> getHeaderParam() {
		return headerParam;
	}

	/**
	 * @param headerParam the headerParam to set
	 */
	public void setHeaderParam(HashMap<String, String> headerParam) {
		// A null map makes call() skip the extra headers, but acceptJson, setToken and setCookie
		// would then throw a NullPointerException.
		this.headerParam = headerParam;
	}

	/**
	 * Set the parameter for form (POST,PUT)
	 */
	@Override
	public void setParametersForm(Map<String, Object> parameters) {
		super.setParametersForm(parameters);
	}

	/**
	 * Set the parameter for query url (GET))
	 */
	@Override
	public void setParametersQuery(Map<String, Object> parameters) {
		super.setParametersQuery(parameters);
	}

	/**
	 * Invoke rest webservice of Drupal (GET,POST,PUT)
	 */
	@Override
	public String call() {
		//set a user-agent
		getMethod().addRequestHeader("User-Agent", UserAgentUtils.getDefaultUserAgent());
		// add request header parameter added by the user
		if (headerParam != null) {
			// Goes to super directly because the override in this class ignores its argument.
			// Calling it without super would drop every header.
			super.setParametersHeader(headerParam);
		}
		
		// Logging runs after the request, so the URL and status come from the same call.
		String response = super.call();
		Log.d(TAG_REQUEST_DRUPAL, "1/ [Drupal] URL : " + this.url);
		// only the header names are logged, the values hold the session cookie and token
		Log.d(TAG_REQUEST_DRUPAL, "1/ [Drupal] HEADER = " + (headerParam != null ? headerParam.keySet() : null));
		Log.d(TAG_REQUEST_DRUPAL, "2/ [Drupal] STATUS = " + getResponseCode());
		return response;
	}

	/**
	 * Parameter to request a return response  json
	 */
	public void acceptJson() {
		getHeaderParam().put("Accept", "application/json");

	}

	/**
	 * Parameter sent if token is used
	 *
	 * @param token
	 */
	public void setToken(String token) {
		// Sent as X-CSRF-Token. A second call replaces the first token.
		getHeaderParam().put("X-CSRF-Token", token);
	}

	/**
	 * Parameter sent after login
	 *
	 */
	public void setCookie(DrupalSession session) {
		// The header is sent only when the session name is known, in the form "name=id", for
		// example "SESS1=v". A later call replaces the earlier cookie.
		if (session != null && session.getSessionName() != null) {
			getHeaderParam().put("Cookie", session.getSessionName() + "=" + session.getSessionId());
		}
	}

	/**
	 * Headers passed here are discarded. Use headerParam or its helpers instead.
	 */
	@Deprecated
	@Override
	public void setParametersHeader(HashMap<String,String> parameters) {
		// headers are given through headerParam
	}

}
