/*
 * Adds Drupal session credentials to outgoing connector HTTP requests. For each request it logs in
 * through the user service with the configured login and password. It then writes the returned
 * session into a Cookie header and, except on GET requests, into an X-CSRF-Token header.
 */
package com.zenravel.plugin.drupal.security;

import com.zenravel.connector.exception.ServiceException;
import com.zenravel.connector.http.security.ISecurity;
import com.zenravel.connector.model.security.AbstractSecurity;
import com.zenravel.plugin.drupal.exception.AuthentificationException;
import com.zenravel.plugin.drupal.exception.DrupalException;
import com.zenravel.plugin.drupal.service.DrupalUserService;
import com.zenravel.plugin.drupal.service.impl.DrupalUserServiceImpl;
import com.zenravel.plugin.drupal.settings.MurDrupalSettings;
import com.zenravel.plugin.drupal.vo.DrupalAuthentication;
import com.zenravel.plugin.drupal.vo.DrupalSession;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.methods.GetMethod;

public class DrupalSecurity extends AbstractSecurity implements ISecurity {

	public static final String NAME = "Drupal-Session";
	
	private MurDrupalSettings drupalSettings;
	private DrupalUserService drupalService;
	
	public DrupalSecurity(MurDrupalSettings drupalSettings){
		this.drupalSettings = drupalSettings;
		// The user service is built once from the same settings and is reused for every login
		// below.
		drupalService = new DrupalUserServiceImpl(drupalSettings);
	}
	
	@Override
	public void makeSecurity(HttpClient objclient, HttpMethodBase method)
			throws ServiceException {
		try {
			// Login runs only when "Cookie" is not among the method's parameters; existing request
			// headers are not checked here.
			if(!method.getParams().isParameterSet("Cookie")){
				DrupalAuthentication auth  = drupalService.userLogin(drupalSettings.getLogin(), drupalSettings.getPassword());
				// If the authentication or its session is null, the request goes out without
				// headers and no error is raised.
				if(auth!= null && auth.getSession() != null){
					DrupalSession session = auth.getSession();
					// For example, session name "SESSx" and id "42" give the header value
					// "SESSx=42".
					method.addRequestHeader("Cookie", session.getSessionName() + "=" + session.getSessionId());
					
					//X-CSRF-Token, not sent on GET requests
					if(!(method instanceof GetMethod)){
						method.addRequestHeader("X-CSRF-Token", session.getToken());
					}
					
				}
			}	
		} catch (DrupalException e) {
			// Both Drupal exception types are wrapped, so callers only ever see ServiceException.
			throw new ServiceException(e);
		} catch (AuthentificationException e) {
			throw new ServiceException(e);
		}
	}

}
