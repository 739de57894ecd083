package com.zenravel.plugin.drupal.service;

import com.zenravel.plugin.drupal.exception.AuthentificationException;
import com.zenravel.plugin.drupal.exception.DrupalException;
import com.zenravel.plugin.drupal.vo.DrupalFile;
import com.zenravel.plugin.drupal.vo.DrupalSession;

/**
 * Files on the media endpoint. In DrupalFileServiceImpl a null session sends no cookie or CSRF
 * token, and any non-200 reply raises AuthentificationException, whatever its cause.
 */
public interface DrupalFileService {

	/**
	 * Création d'un fichier
	 * 
	 * @param contenue
	 * @param extraPreviews
	 * @param session
	 * @return
	 * @throws DrupalException 
	 * @throws AuthentificationException
	 */
	DrupalFile uploadFile(String contenue, String extraPreviews, DrupalSession session) throws DrupalException, AuthentificationException;

	
	/**
	 * Récupération d'un fichier
	 * 
	 * @param fileId
	 * @param session
	 * @return
	 * @throws DrupalException 
	 * @throws AuthentificationException
	 */
	DrupalFile getFile(String fileId, DrupalSession session) throws DrupalException, AuthentificationException;
}
