package com.zenravel.plugin.drupal.service;

import com.zenravel.plugin.drupal.exception.AuthentificationException;
import com.zenravel.plugin.drupal.exception.DrupalException;
import com.zenravel.plugin.drupal.vo.DrupalPushResponse;
import com.zenravel.plugin.drupal.vo.DrupalSession;

/**
 * Push-token registration on the push endpoint. DrupalPushServiceImpl rejects a null token on
 * unregister with DrupalException code 0, and omits lang on register when it is null.
 */
public interface DrupalPushService {

	/**
	 * Création d'un push
	 * 
	 * @param session
	 * @param token
	 * @param type
	 * @param lang
	 * @return
	 * @throws DrupalException
	 * @throws AuthentificationException
	 */
	DrupalPushResponse pushRegister(DrupalSession session, String token,
			String type, String lang) throws DrupalException,
			AuthentificationException;

	/**
	 * Suppression d'un push
	 * 
	 * @param session
	 * @param token
	 * @return
	 * @throws DrupalException
	 * @throws AuthentificationException
	 */
	DrupalPushResponse pushUnregister(DrupalSession session, String token)
			throws DrupalException, AuthentificationException;
}
