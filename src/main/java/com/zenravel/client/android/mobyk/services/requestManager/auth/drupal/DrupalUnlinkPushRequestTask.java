/*
 * Unregisters a push token for a Drupal session in the background and hands the push service's
 * response to a delegate. unregisterToken stores the session and token before calling execute,
 * because doInBackground reads them from fields. Any exception yields null, which onPostExecute
 * turns into a RequestException under the key drupalLink.
 */
package com.zenravel.client.android.mobyk.services.requestManager.auth.drupal;

import android.os.AsyncTask;
import android.util.Log;

import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.object.auth.IDrupalConfig;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTask;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTaskDelegate;
import com.zenravel.plugin.drupal.exception.AuthentificationException;
import com.zenravel.plugin.drupal.service.DrupalPushService;
import com.zenravel.plugin.drupal.service.impl.DrupalPushServiceImpl;
import com.zenravel.plugin.drupal.vo.DrupalPushResponse;
import com.zenravel.plugin.drupal.vo.DrupalSession;

public class DrupalUnlinkPushRequestTask extends AsyncTask<IDrupalConfig, Void, DrupalPushResponse> {
	private static final String TAG = "DrupalUnlinkPushTask";
	public RequestTaskDelegate delegate;

	private DrupalSession session;
	private String token;
	/**
	 * Set only from an authentication error's code, and left at 0 for other exceptions.
	 */
	protected int statusCode;

	/**
	 * An AsyncTask can be executed only once, so each unregistration needs a new instance.
	 */
	public void unregisterToken(DrupalSession session, String token, IDrupalConfig drupalConfig) {
		this.session = session;
		this.token = token;
		execute(drupalConfig);
	}

	protected DrupalPushResponse doInBackground(IDrupalConfig... drupalConfig) {
		IDrupalConfig config = drupalConfig[0];
		DrupalPushService drupalService = new DrupalPushServiceImpl(config);

		try {
			return drupalService.pushUnregister(session, token);
		} catch (AuthentificationException e) {
			statusCode = e.getCode();
			
			Log.e(TAG, "[doInBackground] Failed to logout, code: " + e.getCode() +
						", session: " + session + ", token: " + token, e);
		} catch (Exception e) {
			Log.e(TAG, "[doInBackground] Failed to unlink push, session: " + session + ", token: " + token, e);
		}
		
		return null;
	}

	protected void onPostExecute(DrupalPushResponse result) {
		super.onPostExecute(result);

		if (delegate != null) {
			if (result != null) {
				delegate.receiveResult("drupalLink", result);
			} else {
				// A code of 300 or more, such as 401, gives CONNEXION_ERROR; the 0 left by a
				// non-authentication failure gives INTERNAL_ERROR.
				RequestTask.RequestTaskErrorType errorType = statusCode >= 300 ? RequestTask.RequestTaskErrorType.CONNEXION_ERROR : RequestTask.RequestTaskErrorType.INTERNAL_ERROR;
				RequestException e = new RequestException("drupalLink",
						errorType, statusCode, null);

				delegate.receiveError(e);
			}
		}
	}
}
