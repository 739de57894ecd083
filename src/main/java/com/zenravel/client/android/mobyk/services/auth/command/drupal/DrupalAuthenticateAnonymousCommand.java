/*
 * Gets an anonymous session for the configured app, reusing one stored in connector preferences
 * and otherwise logging in with the configured credentials. execute loads the stored session keyed
 * by app id and settings id. It starts an authenticate request, with this object as delegate, only
 * when no session is stored and both login and password are set. The reply is wrapped as a
 * DrupalAuthentication, its session is saved under the same keys, and the raw result goes to
 * dealSuccess; errors on that call go to dealError.
 */
package com.zenravel.client.android.mobyk.services.auth.command.drupal;

import android.util.Log;

import com.zenravel.appconnector.util.ConnectorPreferenceUtils;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.object.auth.IDrupalConfig;
import com.zenravel.client.android.mobyk.services.abstr.AbstractActionCommand;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTaskDelegate;
import com.zenravel.client.android.mobyk.services.requestManager.auth.drupal.DrupalAuthenticateRequestTask;
import com.zenravel.plugin.drupal.vo.DrupalAuthentication;
import com.zenravel.plugin.drupal.vo.DrupalSession;

import org.json.JSONObject;

public class DrupalAuthenticateAnonymousCommand extends AbstractActionCommand implements RequestTaskDelegate{

	private static final String TAG = "DRPAuthAnonymousCommand";
	
	public static final String NAME = "mur.command.authenticate";
	
	protected IDrupalConfig config;
	
	public DrupalAuthenticateAnonymousCommand(MobyKActivity root, IDrupalConfig config){
		this.root = root;
		this.config = config;
	}
	
	@Override
	public void execute() {
		Log.d(TAG, "[execute]");
		DrupalSession drupalSession = ConnectorPreferenceUtils.loadAnonymousDrupalSession(root, config.getAppId(), config.getSettingsId());
		// A stored session, or a missing login or password, skips the request. registerPush has an
		// empty body, so that branch returns without calling dealSuccess or dealError.
		if(drupalSession==null && config.getLogin()!=null && config.getPassword()!=null)
			authenticate();
		else
			registerPush(drupalSession);
	}
	
	private void authenticate(){
		// The request task gets "ignoreCookies" as its second argument, whereas
		// DrupalAuthenticateCommand passes only the activity.
		DrupalAuthenticateRequestTask authenticateManager = new DrupalAuthenticateRequestTask(root, "ignoreCookies");
		authenticateManager.delegate = this;
		authenticateManager.login(config.getLogin(), config.getPassword(), config);
	}

	@Deprecated
	public void registerPush(DrupalSession session) {
	}
	
	@Override
	public void receiveResult(String method, Object requestResult) {
		// Method names are compared ignoring case here; replies for other methods are dropped.
		if(method.equalsIgnoreCase("mur/client/authenticate")){
			DrupalAuthentication drupalAuthentication = new DrupalAuthentication(((JSONObject)requestResult));
			// The session is saved before dealSuccess, so the next execute with the same app id
			// and settings id finds it and skips the login.
			ConnectorPreferenceUtils.saveAnonymousDrupalSession(root, config.getAppId(), config.getSettingsId(), drupalAuthentication.getSession());
			registerPush(drupalAuthentication.getSession());
			dealSuccess(requestResult);
			Log.d(TAG, "[receiveResult], authenticated");
		}
	}

	@Override
	public void receiveError(RequestException requestException) {
		Log.e(TAG, "[receiveError] method: "+requestException.getMethod()+", error: "+requestException);
		// Errors for other methods are only logged.
		if(requestException.getMethod().equalsIgnoreCase("mur/client/authenticate"))
			dealError(requestException.getMessage(),requestException.getCodeError());
	}

	@Override
	public String getName() {
		return NAME;
	}

	

}
