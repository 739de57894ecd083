/*
 * Logs a Drupal session out on a background thread and reports the outcome to a delegate. The
 * caller sets delegate and then calls logout, which stores the session and starts the task.
 * doInBackground builds a user service from the config and asks it to log the session out.
 * onPostExecute runs on the main thread and passes the boolean to receiveResult under the key
 * mur/client/logout.
 */
package com.zenravel.client.android.mobyk.services.requestManager.auth.drupal;

import android.os.AsyncTask;
import android.util.Log;

import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.object.auth.IDrupalConfig;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTask;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTaskDelegate;
import com.zenravel.plugin.drupal.exception.AuthentificationException;
import com.zenravel.plugin.drupal.service.DrupalUserService;
import com.zenravel.plugin.drupal.service.impl.DrupalUserServiceImpl;
import com.zenravel.plugin.drupal.vo.DrupalSession;

public class DrupalLogoutRequestTask extends AsyncTask<IDrupalConfig, Void, Boolean> {
	private static final String TAG = "DrupalLogoutTask";
	public RequestTaskDelegate delegate;

	private DrupalSession session;
	/**
	 * Holds the code of an authentication error and stays 0 for any other failure; the error
	 * branch maps 0 to INTERNAL_ERROR.
	 */
	protected int statusCode;

	public void logout(DrupalSession session, IDrupalConfig drupalConfig) {
		this.session = session;

		execute(drupalConfig);
	}

	protected Boolean doInBackground(IDrupalConfig... drupalConfig) {
		// Starts as false and is replaced only by the service's answer, so a thrown failure still
		// reaches the delegate as a false result rather than as an error.
		Boolean result = false;
		IDrupalConfig config = drupalConfig[0];
		DrupalUserService drupalService = new DrupalUserServiceImpl(config);

		try {
			result = drupalService.userLogout(session);
		} catch (AuthentificationException e) {
			statusCode = e.getCode();

			Log.e(TAG, "[doInBackground] Failed to logout, code: "
					+ e.getCode() + ", session: " + session, e);
		} catch (Exception e) {
			Log.e(TAG, "[doInBackground] Failed to logout, session: " + session, e);
		}

		return result;
	}

	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);

		if (delegate != null) {
			if (result != null) {
				delegate.receiveResult("mur/client/logout", result);
			} else {
				// Codes below 300, including the default 0, count as internal; for example 403
				// becomes CONNEXION_ERROR.
				RequestTask.RequestTaskErrorType errorType = statusCode < 300 ? RequestTask.RequestTaskErrorType.INTERNAL_ERROR : RequestTask.RequestTaskErrorType.CONNEXION_ERROR;
				RequestException e = new RequestException("mur/client/logout",
						errorType, statusCode, null);

				delegate.receiveError(e);
			}
		}
	}
}
