package com.zenravel.plugin.drupal.service;

import com.zenravel.plugin.drupal.exception.AuthentificationException;
import com.zenravel.plugin.drupal.exception.DrupalException;
import com.zenravel.plugin.drupal.vo.DrupalAuthentication;
import com.zenravel.plugin.drupal.vo.DrupalSearchUser;
import com.zenravel.plugin.drupal.vo.DrupalSession;
import com.zenravel.plugin.drupal.vo.DrupalUpdatePasswordToken;
import com.zenravel.plugin.drupal.vo.DrupalUser;
import com.zenravel.plugin.drupal.vo.DrupalUsers;

import java.util.HashMap;

/**
 * Account operations against the user endpoint. The DrupalSession obtained from login, Facebook
 * login or registration is what the other calls take. DrupalSecurity turns it into a "name=id"
 * Cookie header, plus an X-CSRF-Token header on non-GET requests. Password reset has two routes:
 * one needs a session, the other only a username. userUpdatePasswordWithToken declares no
 * AuthentificationException.
 */
public interface DrupalUserService {

	/**
	 * Connexion
	 * 
	 * @param login
	 * @param password
	 * @return
	 * @throws DrupalException 
	 * @throws AuthentificationException 
	 */
	DrupalAuthentication userLogin(String login, String password)
			throws DrupalException, AuthentificationException;

	/**
	 * Connexion avec Facebook
	 * 
	 * @param facebookId
	 * @param accessToken
	 * @return
	 * @throws DrupalException
	 * @throws AuthentificationException
	 */
	DrupalAuthentication userLoginWithFacebookConnect(String facebookId,
			String accessToken) throws DrupalException,
			AuthentificationException;

	/**
	 * Déconnexion
	 * 
	 * @param session
	 * @return
	 * @throws DrupalException
	 * @throws AuthentificationException
	 */
	boolean userLogout(DrupalSession session) throws DrupalException,
			AuthentificationException;

	/**
	 * Inscription
	 * 
	 * @param name
	 * @param mail
	 * @param password
	 * @param notify
	 * @return
	 * @throws DrupalException 
	 * @throws AuthentificationException 
	 */
	DrupalSession userRegister(String name, String mail, String password,
			int notify) throws DrupalException, AuthentificationException;

	/**
	 * Profil
	 * 
	 * @param session
	 * @param userId
	 * @return
	 * @throws DrupalException 
	 * @throws AuthentificationException 
	 */
	DrupalUser userProfil(DrupalSession session, String userId)
			throws DrupalException, AuthentificationException;

	/**
	 * Current User
	 * 
	 * @param session
	 * @return
	 * @throws DrupalException 
	 * @throws AuthentificationException 
	 */
	DrupalUser userCurrent(DrupalSession session) throws DrupalException,
			AuthentificationException;

	/**
	 * Liste des utilisateurs
	 * 
	 * @param session
	 * @param searchUser
	 * @return
	 * @throws DrupalException
	 * @throws AuthentificationException
	 */
	DrupalUsers userList(DrupalSession session, DrupalSearchUser searchUser)
			throws DrupalException, AuthentificationException;

	/**
	 * Mise à jour de profil
	 * 
	 * @param session
	 * @param userId
	 * @param values
	 * @return
	 * @throws DrupalException
	 * @throws AuthentificationException
	 */
	DrupalUser userUpdateProfil(
			DrupalSession session, String userId,
			HashMap<String, Object> values) throws DrupalException, AuthentificationException;
	
	
	/**
	 * Suppression d'user
	 * 
	 * @param session
	 * @param userId
	 * @return
	 * @throws DrupalException 
	 * @throws AuthentificationException
	 */
	boolean userCancel(DrupalSession session, String userId) throws DrupalException,
			AuthentificationException;

	/**
	 * Recuperation du token
	 * 
	 * @return
	 * @throws DrupalException  
	 */
	String token() throws DrupalException;

	/**
	 * Demande de reset du password
	 * 
	 * @param login
	 * @param email
	 * @param lang
	 * @return
	 * @throws DrupalException 
	 * @throws AuthentificationException 
	 */
	DrupalUpdatePasswordToken userRequestUpdatePasswordToken(String login, String email, String lang) throws DrupalException, AuthentificationException;

	/**
	 * Mise à jour du password avec un token pre-exitant
	 * 
	 * @param session
	 * @param uid
	 * @param token
	 * @param password
	 * @return
	 * @throws DrupalException 
	 */
	DrupalUser userUpdatePasswordWithToken(
			DrupalSession session, String uid,
			String token, String password) throws DrupalException;

	
	/**
	 * Reset du password (METHOD1)
	 *
	 * @param session
	 * @return
	 * @throws DrupalException
	 * @throws AuthentificationException
	 */
	boolean userResetPassword(DrupalSession session) throws DrupalException, AuthentificationException;
	
	/**
	 * Reset du password (METHOD2)
	 * 
	 * @param username
	 * @return
	 * @throws DrupalException 
	 * @throws AuthentificationException
	 */
	boolean userResetPasswordByMail(String username) throws DrupalException, AuthentificationException;

}
