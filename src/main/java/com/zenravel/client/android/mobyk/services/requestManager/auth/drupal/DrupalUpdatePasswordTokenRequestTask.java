/*
 * Exchanges three reset values (uid, timestamp and hash) for a password-update token in the
 * background. requestUpdatePasswordToken stores the values and starts the task. doInBackground
 * asks the user service for the token; on a DrupalException or an AuthentificationException it
 * records a code and a message and returns null. onPostExecute then sends either the token or a
 * RequestException to the delegate under mur/client/requestPasswordToken.
 */
package com.zenravel.client.android.mobyk.services.requestManager.auth.drupal;

import android.os.AsyncTask;

import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.object.auth.IDrupalConfig;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTask;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTaskDelegate;
import com.zenravel.plugin.drupal.exception.AuthentificationException;
import com.zenravel.plugin.drupal.exception.DrupalException;
import com.zenravel.plugin.drupal.service.DrupalUserService;
import com.zenravel.plugin.drupal.service.impl.DrupalUserServiceImpl;
import com.zenravel.plugin.drupal.vo.DrupalUpdatePasswordToken;

public class DrupalUpdatePasswordTokenRequestTask extends AsyncTask<IDrupalConfig, Void, DrupalUpdatePasswordToken> {
	public RequestTaskDelegate delegate;
	
	private String drupalResetUid;
	private String drupalResetTimestamp; 
	private String drupalResetHash; 
	/**
	 * Filled from whichever of the two caught exception types was thrown; both keep their
	 * defaults, 0 and null, when the service returns normally.
	 */
	protected int statusCode;
	protected String statusMessage;
	

	public void requestUpdatePasswordToken(String drupalResetUid, String drupalResetTimestamp, 
			String drupalResetHash, IDrupalConfig drupalConfig) {
		this.drupalResetUid = drupalResetUid;
		this.drupalResetTimestamp = drupalResetTimestamp;
		this.drupalResetHash = drupalResetHash;
		
		execute(drupalConfig);
	}
	
	@Override
	protected DrupalUpdatePasswordToken doInBackground(IDrupalConfig... drupalConfig) {
		IDrupalConfig config = drupalConfig[0];
		DrupalUserService drupalService = new DrupalUserServiceImpl(config);

		try {
			return drupalService.userRequestUpdatePasswordToken(drupalResetUid, drupalResetTimestamp, drupalResetHash);

		} catch (DrupalException e) {
			e.printStackTrace();
			
			statusCode = e.getErrorCode();
			statusMessage = e.getErrorMessage();
		} catch (AuthentificationException e) {
			e.printStackTrace();
			statusCode = e.getCode();
			// For authentication errors the status message comes from getLocalizedMessage rather
			// than from an error-message getter.
			statusMessage = e.getLocalizedMessage();
		}

		return null;
	}


	protected void onPostExecute(DrupalUpdatePasswordToken result) {
		super.onPostExecute(result);

		if (delegate != null) {
			if (result != null) {
				delegate.receiveResult("mur/client/requestPasswordToken", result);
			} else {
				// The error type is fixed at CONNEXION_ERROR, and the code and message recorded in
				// doInBackground go with it.
				RequestException e = new RequestException("mur/client/requestPasswordToken",
						RequestTask.RequestTaskErrorType.CONNEXION_ERROR, statusCode, statusMessage);
				delegate.receiveError(e);
			}
		}
	}
}
