/*
 * Sets a new password for a user with a token, off the main thread, and returns the updated user
 * to a delegate. updatePasswordWithToken copies the session, user id, token and password into
 * fields and starts the task. doInBackground passes them to the user service. onPostExecute
 * reports either the user or an error keyed mur/client/updatePasswordWithToken.
 */
package com.zenravel.client.android.mobyk.services.requestManager.auth.drupal;

import android.os.AsyncTask;

import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.object.auth.IDrupalConfig;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTask;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTaskDelegate;
import com.zenravel.plugin.drupal.exception.DrupalException;
import com.zenravel.plugin.drupal.service.DrupalUserService;
import com.zenravel.plugin.drupal.service.impl.DrupalUserServiceImpl;
import com.zenravel.plugin.drupal.vo.DrupalSession;
import com.zenravel.plugin.drupal.vo.DrupalUser;

public class DrupalUpdatePasswordRequestTask extends AsyncTask<IDrupalConfig, Void, DrupalUser> {
	public RequestTaskDelegate delegate;
	
	private DrupalSession drupalSession;
	private String userId;
	private String token;
	private String password;
	/**
	 * statusCode and statusMessage come from a caught DrupalException and are carried into the
	 * error sent to the delegate.
	 */
	protected int statusCode;
	protected String statusMessage;
	
	public void updatePasswordWithToken(DrupalSession drupalSession, String userId, String token, String password, IDrupalConfig drupalConfig) {
		this.drupalSession = drupalSession;
		this.userId = userId;
		this.token = token;
		this.password = password;
		
		execute(drupalConfig);
	}

	
	@Override
	protected DrupalUser doInBackground(IDrupalConfig... drupalConfig) {
		// Stays null when the service throws a DrupalException, which sends onPostExecute into its
		// error branch.
		DrupalUser user = null;
		IDrupalConfig config = drupalConfig[0];
		DrupalUserService drupalService = new DrupalUserServiceImpl(config);

		try {
			user = drupalService.userUpdatePasswordWithToken(drupalSession, userId, token, password);

		} catch (DrupalException e) {
			e.printStackTrace();
			statusCode = e.getErrorCode();
			statusMessage = e.getErrorMessage();
		}

		return user;
	}
	
	protected void onPostExecute(DrupalUser result) {
		super.onPostExecute(result);

		if (delegate != null) {
			if (result != null) {
				delegate.receiveResult("mur/client/updatePasswordWithToken", result);
			} else {
				// Every failure here is reported as CONNEXION_ERROR, whatever the code, together
				// with the recorded code and message.
				RequestException e = new RequestException("mur/client/updatePasswordWithToken", RequestTask.RequestTaskErrorType.CONNEXION_ERROR, statusCode, statusMessage);
				delegate.receiveError(e);
			}
		}
	}
	
}
