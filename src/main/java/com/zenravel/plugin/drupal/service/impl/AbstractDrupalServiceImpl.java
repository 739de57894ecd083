/*
 * Shared base for the Drupal REST service clients. It holds the endpoint URL and settings, creates
 * a RESTServerClient on each request, and maps a raw response either to JSON or to a Drupal
 * exception chosen by status.
 */
package com.zenravel.plugin.drupal.service.impl;

import com.zenravel.connector.http.ResponseConnect;
import com.zenravel.plugin.drupal.enums.ServerType;
import com.zenravel.plugin.drupal.exception.AuthentificationException;
import com.zenravel.plugin.drupal.exception.DrupalException;
import com.zenravel.plugin.drupal.settings.IMurSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractDrupalServiceImpl {

	protected ServerType type;
	protected IMurSettings drupalSettings;
	protected String urlEndpoint;
	 
	public AbstractDrupalServiceImpl(IMurSettings drupalSettings){
		type = ServerType.REST_SERVER;
		this.drupalSettings = drupalSettings;
		// The default endpoint targets the user method; subclasses overwrite it right after
		// calling super.
		urlEndpoint = drupalSettings.getUrlEndpoint() + drupalSettings.getUserMethod();
	}
	
	/**
	 * This constructor leaves drupalSettings null, so only urlEndpoint is set.
	 */
	public AbstractDrupalServiceImpl(String urlEndpoint){
		type = ServerType.REST_SERVER;
		this.urlEndpoint = urlEndpoint;
	}
	
	public String getUrlEndpoint(){
		return urlEndpoint;
	}
	
	protected Object parseReponse(ResponseConnect response)
			throws DrupalException, AuthentificationException {
		// A transport error takes precedence over any status and keeps the status code.
		if (response.getError() != null) {
			throw new DrupalException(response.getError(),
					response.getStatus());
		} else {
			Integer status = response.getStatus();
			String responseJson = response.getResponse();
			if (status == 200) {
				try {
					if(responseJson == null){
						throw new DrupalException("json is null", 0);
					}
					else{
						// The first character picks the type: "[1,2]" gives a JSONArray and
						// {"a":1} gives a JSONObject. Text with whitespace before "[" goes to
						// JSONObject, fails to parse, and becomes a DrupalException with code 0.
						if(responseJson.startsWith("[") ){
							return new JSONArray(responseJson);
						}else{
							return  new JSONObject(responseJson);
						}
					}
				} catch (JSONException e) {
					throw new DrupalException(e.getLocalizedMessage(), 0, e);
				}
			} else if (status == 404) {
				throw new DrupalException("error 404 : url not found", status);
			} else {
				// Any status other than 200 or 404 is reported as an authentication failure
				// carrying the raw body.
				throw new AuthentificationException(responseJson
						, status);
			}
		}

	}

	protected RESTServerClient getServer() throws DrupalException {
		if(this.type == ServerType.REST_SERVER){
			// A new client instance is created on every call.
			return new RESTServerClient();
		}
		throw new DrupalException("server type not found", 0);
	}

	
}
