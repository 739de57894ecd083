/*
 * Checks whether the user still has a valid session. When an account is saved in preferences, it
 * logs in again with the saved login and password. Otherwise, if a user is logged in, it asks the
 * server to validate the current session; if no one is logged in, it sends nothing. Each kind of
 * request keeps its own task field, which is replaced when a new request of that kind starts.
 * clearHttpManager detaches and cancels both.
 */
package com.zenravel.client.android.mobyk.services.auth.command.drupal;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.auth.IDrupalConfig;
import com.zenravel.client.android.mobyk.services.auth.DrupalUserSessionManager;
import com.zenravel.client.android.mobyk.services.auth.MurUserSessionManager;
import com.zenravel.client.android.mobyk.services.auth.command.abstr.AbstractValidateSessionCommand;
import com.zenravel.client.android.mobyk.services.requestManager.auth.drupal.DrupalAuthenticateRequestTask;
import com.zenravel.client.android.mobyk.services.requestManager.auth.drupal.DrupalValidateSessionRequestTask;
import com.zenravel.client.android.mobyk.utils.PreferenceUtils;

public class DrupalValidateSessionSimpleCommand extends AbstractValidateSessionCommand {
	protected IDrupalConfig config;
	
	DrupalAuthenticateRequestTask authManager;

	DrupalValidateSessionRequestTask valideSessionManager;
	
	public DrupalValidateSessionSimpleCommand(MobyKActivity activity, IDrupalConfig config) {
		super(activity);
		this.config = config;
	}
	
	@Override
	protected void validateSession() {
		// Saved credentials take precedence over any existing session.
		if(PreferenceUtils.accountIsSaved(root)){
			requestSsid();
		} else {
			MurUserSessionManager userSession = root.getAuthenticateService().getUserSession();  
			if (userSession.isLogged()) {
				if (valideSessionManager != null) {
					valideSessionManager.cancel(true);
					valideSessionManager.delegate = null;
					valideSessionManager = null;
				}
				valideSessionManager = new DrupalValidateSessionRequestTask(root);
				valideSessionManager.delegate = this;
				// The cast assumes the Drupal session manager is the active one.
				valideSessionManager.validateSession(
						((DrupalUserSessionManager) userSession).getSession(), config);
	}
}
	}
	
	@Override
	protected void requestSsid() {
		if (authManager != null) {
			authManager.cancel(true);
			authManager.delegate = null;
			authManager = null;
		}
	
		authManager = new DrupalAuthenticateRequestTask(root);
		authManager.delegate = this;
		// Login and password are read from preferences at call time, so the latest saved values
		// are used.
		authManager.login(PreferenceUtils.getUserAccountLogin(root),
				PreferenceUtils.getUserAccountPassword(root), config);
	}
	
	@Override
	protected void clearHttpManager() {
		// Delegates are cleared before cancelling so a cancelled task cannot report a result to
		// this command.
		if (valideSessionManager != null) {
			valideSessionManager.delegate = null;
			valideSessionManager.cancel(true);
			valideSessionManager = null;
		}
		if (authManager != null) {
			authManager.delegate = null;
			authManager.cancel(true);
			authManager = null;
		}
	}
}
