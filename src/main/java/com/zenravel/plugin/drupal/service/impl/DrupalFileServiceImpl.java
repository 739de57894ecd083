/*
 * Uploads and fetches files on the Drupal media endpoint. Each method builds a client and, when a
 * session is given, attaches its cookie and CSRF token. It sends the request and wraps a 200 JSON
 * body in a DrupalFile. The client is cleared in finally. Status is checked directly rather than
 * through parseReponse.
 */
package com.zenravel.plugin.drupal.service.impl;

import com.zenravel.connector.enums.HTTPOperation;
import com.zenravel.connector.exception.DataException;
import com.zenravel.plugin.drupal.exception.AuthentificationException;
import com.zenravel.plugin.drupal.exception.DrupalException;
import com.zenravel.plugin.drupal.service.DrupalFileService;
import com.zenravel.plugin.drupal.settings.IMurSettings;
import com.zenravel.plugin.drupal.vo.DrupalFile;
import com.zenravel.plugin.drupal.vo.DrupalSession;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DrupalFileServiceImpl extends AbstractDrupalServiceImpl implements DrupalFileService {

	public DrupalFileServiceImpl(IMurSettings drupalSettings) {
		super(drupalSettings);
		// Replaces the user-method URL set by super with the endpoint plus the media method.
		this.urlEndpoint = drupalSettings.getUrlEndpoint() + drupalSettings.getMediaMethod();
	}
	
	
	public DrupalFileServiceImpl(String urlEndpoint) {
		super(urlEndpoint);
	}


	@Override
	public DrupalFile uploadFile(String contenue, String extraPreviews, DrupalSession session)
			throws DrupalException, AuthentificationException {
		RESTServerClient server = getServer();
		try {
			// extraPreviews is appended unencoded: "1" gives "<endpoint>?extra_previews=1", and
			// null gives "?extra_previews=null".
			server.create(getUrlEndpoint() + "?extra_previews="+extraPreviews, HTTPOperation.POST, null);
			if(session != null){
				server.setCookie(session);
				server.setToken(session.getToken());
			}
			Map<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("file", contenue);
			// Each upload is named with a fresh random UUID string, so repeated uploads of the
			// same content get distinct filenames.
			parameters.put("filename",  String.valueOf(UUID.randomUUID()));
			server.setParametersForm(parameters);
			String json = server.call();
			if(server.getResponseCode() != 200){
				// Any non-200 status, 404 included, becomes an AuthentificationException with the
				// body in its message.
				throw new AuthentificationException("erreur :" + json, server.getResponseCode());
			}
			JSONObject jsonObj = new JSONObject(json);
			return new DrupalFile(jsonObj);
		} catch (DataException e) {
			throw new DrupalException(e.getMessage(),e.getCode(), e);
		} catch (JSONException e) {
			// A body that is not a JSON object surfaces as an unchecked
			// UnsupportedOperationException, not as a DrupalException.
			throw new UnsupportedOperationException(e);
		} finally{
			if(server != null){
				// Clearing runs on success and on every exception path.
				server.clear();
			}
		}
	}
	
	@Override
	public DrupalFile getFile(String fileId, DrupalSession session)
			throws DrupalException, AuthentificationException {
		RESTServerClient server = getServer();
		try {
			// fileId is appended unencoded after a slash, so "12" gives "<endpoint>/12".
			server.create(getUrlEndpoint() + "/"+ fileId, HTTPOperation.GET, null);
			if(session != null){
				server.setCookie(session);
				server.setToken(session.getToken());
			}
			String json = server.call();
			if(server.getResponseCode() != 200){
				throw new AuthentificationException("erreur :" + json, server.getResponseCode());
			}
			JSONObject jsonObj = new JSONObject(json);
			return new DrupalFile(jsonObj);
		} catch (DataException e) {
			throw new DrupalException(e.getMessage(),e.getCode(), e);
		} catch (JSONException e) {
			throw new UnsupportedOperationException(e);
		} finally{
			if(server != null){
				server.clear();
			}
		}
	}


	
	

}
