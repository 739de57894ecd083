package com.zenravel.connector.http.security;

import com.zenravel.connector.exception.ServiceException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;

/**
 * Applies one security configuration, named by getType(), to an Apache Commons HttpClient and the
 * request method it will run.
 */
public interface ISecurity {

	/**
	 * @return type de la configuration de securité
	 */
	String getType();

	/**
	 * Applique la securité sur la méthode http
	 *
	 * @param httpClient
	 * @param methodUrl
	 *
	 * @throws ServiceException
	 */
	void makeSecurity(HttpClient httpClient, HttpMethodBase methodUrl) throws ServiceException;

}
