/*
 * Checks a stored Drupal session by fetching the current user, then converts that user into a
 * mobyt JSON object carrying the session's details. validateSession captures the config's family
 * and starts the task. doInBackground feeds the user's JSON through a ConnectorController built
 * with the activity and the config's mapping and settings, then wraps the first built mobyt with
 * the session id, name, token and user uid. onPostExecute passes that object to the delegate under
 * mur/client/session, or sends a RequestException when anything failed.
 */
package com.zenravel.client.android.mobyk.services.requestManager.auth.drupal;

import android.os.AsyncTask;
import android.util.Log;

import com.zenravel.appconnector.controller.ConnectorController;
import com.zenravel.appconnector.model.mobyt.family.IFamily;
import com.zenravel.appconnector.parser.JsonParserAndroid;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.object.auth.IDrupalConfig;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTask;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTaskDelegate;
import com.zenravel.client.android.mobyk.utils.ConnectorUtils;
import com.zenravel.connector.model.mapping.MappingFamily;
import com.zenravel.connector.model.settings.ICommonSetting;
import com.zenravel.plugin.drupal.exception.AuthentificationException;
import com.zenravel.plugin.drupal.service.DrupalUserService;
import com.zenravel.plugin.drupal.service.impl.DrupalUserServiceImpl;
import com.zenravel.plugin.drupal.vo.DrupalSession;
import com.zenravel.plugin.drupal.vo.DrupalUser;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class DrupalValidateSessionRequestTask extends AsyncTask<IDrupalConfig, Void, JSONObject> {
	private static final String TAG = "DRPValidateSessionTask";
	public RequestTaskDelegate delegate;

	DrupalSession session;
	private IFamily family; 
	/**
	 * Held weakly so that a running task does not keep the activity from being collected, which
	 * means getContext can return null.
	 */
	private WeakReference<MobyKActivity> context;
	protected int statusCode;
	
	public DrupalValidateSessionRequestTask(MobyKActivity drpValidateSessionActivity) {
		this.context = new WeakReference<MobyKActivity>(drpValidateSessionActivity);
	}
	
	public void validateSession(DrupalSession session, IDrupalConfig drupalConfig) {
		this.session = session;
		// The family is read here, on the calling thread, and set on the controller later in the
		// background.
		this.family = drupalConfig.getFamily();
		execute(drupalConfig);
	}
	
	public MobyKActivity getContext() {
		return context.get();
	}

	@Override
	protected JSONObject doInBackground(IDrupalConfig... drupalConfig) {
		IDrupalConfig config = drupalConfig[0];
		DrupalUserService drupalService = new DrupalUserServiceImpl(config);
		JSONObject object = null;
		try {
			DrupalUser drupalUser = drupalService.userCurrent(session);
	
			JsonParserAndroid jsonParser = new JsonParserAndroid(drupalUser.toJson().toString());
			MappingFamily mappingFamily = config.getMappingFamily();
			ICommonSetting commonSetting = config.getCommonSetting();
			ConnectorController<JsonParserAndroid> connectorController = new ConnectorController<JsonParserAndroid>(this.getContext(), null); 
			connectorController.setMobytFamily(family);
			connectorController.setCustomParser(ConnectorUtils.loadCustomParser(this.getContext()));
			connectorController.setMobytCustomiser(ConnectorUtils.loadMobytCustomiser(this.getContext()));
			
			// The unchecked cast assumes JSONObject elements; only the first element's mobyt entry
			// is copied, and a missing mobyt key throws into the generic catch.
			List<JSONObject> mobyts = (List<JSONObject>) connectorController.buildMobyts(mappingFamily, jsonParser, commonSetting, commonSetting.getAppId(), 0, 1);
			object = new JSONObject();
			object.put("ssid", session.getSessionId());
			object.put("ssname", session.getSessionName());
			object.put("sstoken", session.getToken());
			object.put("ssuseruid", session.getUserUid());
			
			if (mobyts.size() > 0) {
				JSONObject mobytObject = mobyts.get(0);
				object.put("mobyt", mobytObject.getJSONObject("mobyt"));
			} else {
				// An empty list clears the object and throws, so the generic catch logs it and the
				// delegate receives an INTERNAL_ERROR with code 0.
				object = null;
				throw new Exception("Mobyt is empty");
			}
		} catch (AuthentificationException e) {
			statusCode = e.getCode();

			Log.e(TAG, "[doInBackground] Failed to ValidateSession, code: "
					+ e.getCode() + ", session: " + session, e);
		} catch (Exception e) {
			Log.e(TAG, "[doInBackground] Failed to ValidateSession, session: " + session.toString(), e);
			object = null;
		}

		return object;
	}

	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);

		if (delegate != null) {
			if (result != null) {
				delegate.receiveResult("mur/client/session", result);
			} else {
				// Example: an authentication code of 401 gives CONNEXION_ERROR, while the
				// empty-mobyt case leaves the code at 0 and gives INTERNAL_ERROR.
				RequestTask.RequestTaskErrorType errorType = statusCode < 300 ? RequestTask.RequestTaskErrorType.INTERNAL_ERROR : RequestTask.RequestTaskErrorType.CONNEXION_ERROR;
				RequestException e = new RequestException("mur/client/session",
						errorType, statusCode, null);

				delegate.receiveError(e);
			}
		}
	}
}
