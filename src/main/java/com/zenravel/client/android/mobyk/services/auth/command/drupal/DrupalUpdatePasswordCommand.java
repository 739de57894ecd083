/*
 * Changes the user's password by one of two paths. When a reset uid is set, it first requests an
 * update token with the reset uid, timestamp and hash; onReceiveToken then logs the user in from
 * the authentication that comes with the token and sends the new password with that token.
 * Otherwise it sends an update-profile request with two mapping items, the current password under
 * "current_pass" and the new one under "pass", using the current session. The password field holds
 * the new password between steps, and executionComplete cancels and detaches all three request
 * tasks after the base completion.
 */
package com.zenravel.client.android.mobyk.services.auth.command.drupal;

import android.util.Log;

import com.zenravel.appconnector.controller.ConnectorController;
import com.zenravel.appconnector.parser.JsonParserAndroid;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.action.auth.IMurAction;
import com.zenravel.client.android.mobyk.object.action.collect.CollectMappingItemVo;
import com.zenravel.client.android.mobyk.object.auth.IDrupalConfig;
import com.zenravel.client.android.mobyk.services.auth.DrupalUserSessionManager;
import com.zenravel.client.android.mobyk.services.auth.command.abstr.AbstractUpdatePasswordCommand;
import com.zenravel.client.android.mobyk.services.requestManager.auth.drupal.DrupalUpdatePasswordRequestTask;
import com.zenravel.client.android.mobyk.services.requestManager.auth.drupal.DrupalUpdatePasswordTokenRequestTask;
import com.zenravel.client.android.mobyk.services.requestManager.auth.drupal.DrupalUpdateProfileRequestTask;
import com.zenravel.client.android.mobyk.utils.ConnectorUtils;
import com.zenravel.connector.model.mapping.MappingFamily;
import com.zenravel.connector.model.settings.ICommonSetting;
import com.zenravel.parser.exception.ParserException;
import com.zenravel.plugin.drupal.vo.DrupalAuthentication;
import com.zenravel.plugin.drupal.vo.DrupalSession;
import com.zenravel.plugin.drupal.vo.DrupalUpdatePasswordToken;
import com.zenravel.plugin.drupal.vo.DrupalUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DrupalUpdatePasswordCommand extends AbstractUpdatePasswordCommand{
	
	private static final String TAG = "DUpdatePasswordCommand";
	
	protected IDrupalConfig config;	
	
	/**
	 * Task for the first step of the reset path, which fetches the update token.
	 */
	private DrupalUpdatePasswordTokenRequestTask tokenManager;
	/**
	 * Task for the second step of the reset path, which sends the new password with the token.
	 */
	private DrupalUpdatePasswordRequestTask updateWithTokenManager;
	/**
	 * Task for the signed-in path, which sends the current and new passwords as profile fields.
	 */
	private DrupalUpdateProfileRequestTask updateManager;
	
	public DrupalUpdatePasswordCommand(IDrupalConfig config) {
		super();
		this.config = config;
	}
	
	/**
	 * Ignores the base result and returns true, so preparation does not block execution here.
	 */
	@Override
	public boolean prepareToExecute(MobyKActivity context,IMurAction action) {
		super.prepareToExecute(context,action);
		return true;
	}
	
	
	@Override
	protected void updatePassword(IMurAction.IMurUpdatePasswordAction action) {
		DrupalUserSessionManager drupalUserSession = (DrupalUserSessionManager)root.getAuthenticateService().getUserSession();

		// Stored before the branch so the token path can still send it after the token reply
		// arrives, and so login can save it with the account.
		password = action.getPassword();
		
		// A reset uid selects the token path; the timestamp and hash are sent along with it.
		if(drupalResetUid!=null){
			
			if(tokenManager!=null){
				tokenManager.delegate = null;
				tokenManager.cancel(true);
				tokenManager=null;
			}
			tokenManager = new DrupalUpdatePasswordTokenRequestTask();
			tokenManager.delegate=this;
			tokenManager.requestUpdatePasswordToken(drupalResetUid, drupalResetTimestamp, drupalResetHash, config);
			
		}else if(action!=null){

			// Each mapping item wraps a one-entry map, and the profile update receives the current
			// password first and the new one second.
			List<CollectMappingItemVo> collectMappingItemVos = new ArrayList<CollectMappingItemVo>();
			CollectMappingItemVo collectMappingItemVo = new CollectMappingItemVo();
			HashMap<String, Object> currentPasValueMap = new HashMap<String, Object>();
			currentPasValueMap.put("current_pass", action.getOldPassword());
			collectMappingItemVo.value = currentPasValueMap;
			collectMappingItemVos.add(collectMappingItemVo);
			
			CollectMappingItemVo newPassCollectMappingItemVo = new CollectMappingItemVo();
			HashMap<String, Object> newPassValueMap = new HashMap<String, Object>();
			newPassValueMap.put("pass", action.getPassword());
			newPassCollectMappingItemVo.value = newPassValueMap;
			collectMappingItemVos.add(newPassCollectMappingItemVo);
			
			if(updateManager!=null){
				updateManager.delegate = null;
				updateManager.cancel(true);
				updateManager=null;
			}
			updateManager = new DrupalUpdateProfileRequestTask();
			updateManager.delegate=this;
			updateManager.updateUser(drupalUserSession.getSession(),collectMappingItemVos, config);

		}
		
		
	}


	@Override
	protected void onReceiveToken(
			DrupalUpdatePasswordToken drupalUpdatePasswordToken) {
		// login runs first so that, when it succeeds, the session read below is the one it
		// registered.
		login(drupalUpdatePasswordToken.auth);
		
		if(updateWithTokenManager!=null){
			updateWithTokenManager.delegate = null;
			updateWithTokenManager.cancel(true);
			updateWithTokenManager=null;
		}
		updateWithTokenManager = new DrupalUpdatePasswordRequestTask();
		updateWithTokenManager.delegate=this;
		DrupalUserSessionManager drupalUserSessionManager = (DrupalUserSessionManager)root.getAuthenticateService().getUserSession();
		updateWithTokenManager.updatePasswordWithToken(drupalUserSessionManager.getSession(),drupalResetUid, drupalUpdatePasswordToken.getToken(), password,config);
		
	}
	
	/**
	 * Builds a client session from the authentication. The user JSON is parsed and mapped through
	 * the connector with the mapping family, common setting, family, custom parser and customiser.
	 * The "mobyt" entry of the first built object is added beside the session id, name, token and
	 * user uid. The session is then registered, the account is saved with the new password, and
	 * the session is reloaded. An empty build result stops before registerSession, and that and
	 * other exceptions are only logged.
	 */
	private void login(DrupalAuthentication auth){
		DrupalUser drupalUser = auth.getUser();
		DrupalSession session = auth.getSession();
		JSONObject clientSession;
		JsonParserAndroid parser;

		try {
			parser = new JsonParserAndroid(drupalUser.toJson().toString());
			
			MappingFamily mapping = config.getMappingFamily();
			// This local config is the common setting and hides the field; the app id passed to
			// buildMobyts comes from it.
			ICommonSetting config = this.config.getCommonSetting();
			ConnectorController<MobyKActivity> connectorController = new ConnectorController<MobyKActivity>(root, null);
			connectorController.setMobytFamily(this.config.getFamily());
			connectorController.setCustomParser(ConnectorUtils.loadCustomParser(root));
			connectorController.setMobytCustomiser(ConnectorUtils.loadMobytCustomiser(root));
			
			// The build result is cast to List<JSONObject> without a check.
			List<JSONObject> mobytJsons = (List<JSONObject>) connectorController.buildMobyts(mapping, parser, config, config.getAppId(), 0, 1);

			clientSession = new JSONObject();
			clientSession.put("ssid", session.getSessionId());
			clientSession.put("ssname", session.getSessionName());
			clientSession.put("sstoken", session.getToken());
			clientSession.put("ssuseruid", session.getUserUid());
			// Without a built object the session cannot be completed, so the thrown exception goes
			// to the catch below.
			if(mobytJsons.size() > 0){
				clientSession.put("mobyt", mobytJsons.get(0).getJSONObject("mobyt"));
			}else{
				throw new Exception("Mobyt is empty");
			}
			root.getAuthenticateService().getUserSession().registerSession(clientSession);
			// The account is saved under the user's mail with the new password.
			root.getAuthenticateService().getUserSession().saveUserAccount(drupalUser.getMail(), password);
			root.getAuthenticateService().getUserSession().loadSession();
			
		} catch (JSONException e) {
			Log.e(TAG,"[doInBackground] Failed to parse json, login: "+e);
		} catch (ParserException e) {
			Log.e(TAG,"[doInBackground] Failed to parse json, login: "+e);
		}catch (Exception e) {
			Log.e(TAG,"[doInBackground] Exception "+e);
		}
	}
	
	@Override
	public void executionComplete() {
		// The base completion runs before the three tasks are cancelled and detached.
		super.executionComplete();

		if(updateManager!=null){
			updateManager.delegate = null;
			updateManager.cancel(true);
			updateManager=null;
		}
		if(tokenManager!=null){
			tokenManager.delegate = null;
			tokenManager.cancel(true);
			tokenManager=null;
		}
		if(updateWithTokenManager!=null){
			updateWithTokenManager.delegate = null;
			updateWithTokenManager.cancel(true);
			updateWithTokenManager=null;
		}
	}
}
