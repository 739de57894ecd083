/*
 * Declares the HTTP client contract used by the connectors. A request is created from a URL, an
 * operation and an ISecurity, tuned through encoding, timeout, retry and parameter setters, and
 * sent by call, which returns a String and exposes the status through getResponseCode.
 */
package com.zenravel.connector.http;

import com.zenravel.connector.enums.HTTPOperation;
import com.zenravel.connector.exception.ConnectorException;
import com.zenravel.connector.exception.DataException;
import com.zenravel.connector.exception.HttpException;
import com.zenravel.connector.http.security.ISecurity;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * Http Interface for calling http request with appropriate method
 *
 */
public interface IHttpConnect {

	/**
	 * Older form that picks the method with a boolean flag and throws HttpException; the
	 * HTTPOperation overload below throws DataException instead.
	 */
	@Deprecated
	void create(String url, boolean post, ISecurity security) throws HttpException;

	void create(String url, HTTPOperation httpOperation, ISecurity security) throws DataException;

	String getEncoding();

	void setEncoding(String encoding);

	void setTimeout(int timeout);

	void setReadTimeout(int timeout);

	void setRetry(int retry);

	void clear();

	void setParametersForm(Map<String, Object> params);

	/**
	 * Headers take a HashMap of String values, while the form and query setters accept any Map
	 * with Object values.
	 */
	void setParametersHeader(HashMap<String, String> headerParam);

	void setParametersQuery(Map<String, Object> params);

	String call() throws ConnectorException;

	int getResponseCode();

}
