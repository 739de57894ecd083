/*
 * Registers and unregisters push tokens on the Drupal push endpoint. pushRegister POSTs token,
 * type and an optional lang as form fields. pushUnregister sends a DELETE whose last path segment
 * is the escaped token. Both attach the session cookie and CSRF token when a session is given,
 * require status 200, and wrap the JSON body in a DrupalPushResponse. The client is cleared in
 * finally.
 */
package com.zenravel.plugin.drupal.service.impl;

import com.zenravel.connector.enums.HTTPOperation;
import com.zenravel.connector.exception.DataException;
import com.zenravel.plugin.drupal.exception.AuthentificationException;
import com.zenravel.plugin.drupal.exception.DrupalException;
import com.zenravel.plugin.drupal.service.DrupalPushService;
import com.zenravel.plugin.drupal.settings.IMurSettings;
import com.zenravel.plugin.drupal.vo.DrupalPushResponse;
import com.zenravel.plugin.drupal.vo.DrupalSession;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.util.URIUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class DrupalPushServiceImpl extends AbstractDrupalServiceImpl implements DrupalPushService {

	public DrupalPushServiceImpl(IMurSettings drupalSettings) {
		super(drupalSettings);
		// Replaces the user-method URL set by super with the endpoint plus the push method.
		this.urlEndpoint = drupalSettings.getUrlEndpoint() + drupalSettings.getPushMethod();
	}
	
	
	public DrupalPushServiceImpl(String urlEndpoint) {
		super(urlEndpoint);
	}





	@Override
	public DrupalPushResponse pushRegister(DrupalSession session, String token, String type, String lang)
			throws DrupalException, AuthentificationException {
		RESTServerClient server = getServer();
		try {
			// Appending "" leaves the URL unchanged.
			server.create((getUrlEndpoint()+""), HTTPOperation.POST, null);
			if(session != null){
				server.setCookie(session);
				server.setToken(session.getToken());
			}
			Map<String, Object> parameters = new HashMap<String, Object>();
			// token and type are put even when null; only lang is left out when it is null.
			parameters.put("token", token);
			parameters.put("type", type);
			if(lang != null){
				parameters.put("lang", lang);
			}
			server.setParametersForm(parameters);
			String json = server.call();
			if(server.getResponseCode() != 200){
				// Any non-200 status, 404 included, becomes an AuthentificationException carrying
				// the status code.
				throw new AuthentificationException("erreur :" + json, server.getResponseCode());
			}
			JSONObject jsonObj = new JSONObject(json);
			return new DrupalPushResponse(jsonObj);
		} catch (DataException e) {
			throw new DrupalException(e.getMessage(),e.getCode(), e);
		} catch (JSONException e) {
			// Unlike the file service, a malformed JSON body here becomes a DrupalException with
			// code 0.
			throw new DrupalException(e.getMessage(), 0,  e);
		}
		finally{
			if(server != null){
				server.clear();
			}
		}
	}
	
	
	@Override
	public DrupalPushResponse pushUnregister(DrupalSession session, String token) throws DrupalException, AuthentificationException {
		// A null token is rejected before any client is created, so the finally block is never
		// reached on this path.
		if(token == null){
			throw new DrupalException("no token", 0);
		}
		RESTServerClient server = getServer();
		try {
			// encodeAll escapes the token, so a "/" inside it cannot add an extra path level to
			// the DELETE URL.
			server.create((getUrlEndpoint()+ "/" + URIUtil.encodeAll(token)), HTTPOperation.DELETE, null);
			if(session != null){
				server.setCookie(session);
				server.setToken(session.getToken());
			}
			String json = server.call();
			if(server.getResponseCode() != 200){
				throw new AuthentificationException("error :" + json, server.getResponseCode());
			}
			JSONObject jsonObj = new JSONObject(json);
			return new DrupalPushResponse(jsonObj);
		} catch (DataException e) {
			throw new DrupalException(e.getMessage(),e.getCode(), e);
		} catch (URIException e) {
			// Both an encoding failure and a non-object JSON body surface as an unchecked
			// UnsupportedOperationException.
			throw new UnsupportedOperationException(e);
		} catch (JSONException e) {
			throw new UnsupportedOperationException(e);
		}
		finally{
			if(server != null){
				server.clear();
			}
		}
	}	



}
