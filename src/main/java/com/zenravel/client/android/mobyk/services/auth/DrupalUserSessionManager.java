/*
 * Extends the base session manager with Drupal session details (id, name, token, user uid), stored
 * in preferences under the endpoint URL, loaded along with the base session id and cleared with
 * it. Each override calls the base method first, except registerSession, which stores the Drupal
 * data before the base class saves the id and announces the login.
 */
package com.zenravel.client.android.mobyk.services.auth;

import com.zenravel.appconnector.user.DrupalUserSession;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.auth.IDrupalConfig;
import com.zenravel.client.android.mobyk.utils.PreferenceUtils;
import com.zenravel.connector.user.IUserSession;
import com.zenravel.plugin.drupal.vo.DrupalSession;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DrupalUserSessionManager extends MurUserSessionManager {

	public DrupalUserSessionManager(MobyKActivity context, IDrupalConfig config) {
		super(context, config);
	}

	/**
	 * Drupal session data; loaded only when a session id exists, and null after clearSession.
	 */
	protected UserDrupalSession session;

	@Override
	public void registerSession(JSONObject result) {
		try {

			session = new UserDrupalSession();
			// A missing key throws JSONException, which is only printed; the base registerSession
			// still runs after the catch.
			session.setSessionId(result.getString("ssid"));
			session.setSessionName(result.getString("ssname"));
			session.setToken(result.getString("sstoken"));
			session.setUserUid(result.getString("ssuseruid"));

			Calendar date = Calendar.getInstance();
			date.setTime(new Date());
			// The estimated validity is one hour from now, stored as epoch milliseconds.
			date.add(Calendar.HOUR_OF_DAY, 1);
			Date validity = date.getTime();
			session.setEstimateValidity(validity.getTime());

			// Saved before super.registerSession, so the Drupal session is already persisted when
			// the delegate's ssidIdUpdated starts the push link.
			PreferenceUtils.saveUserDrupalSession(getContext(), session, ((IDrupalConfig) getConfig()).getUrlEndpoint());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.registerSession(result);
	}

	@Override
	public void loadSession() {
		super.loadSession();

		// super.loadSession has just filled ssid; without an id, no Drupal session is read.
		if (ssid != null) {
			session = PreferenceUtils.loadUserDrupalSession(getContext(), ((IDrupalConfig) getConfig()).getUrlEndpoint());
		} else
			session = null;
	}

	@Override
	public IUserSession getUserSessionDescription() {
		if (session != null && getConfig() != null)
			return new DrupalUserSession(session, ((IDrupalConfig) getConfig()).getSettingsId(), ((IDrupalConfig) getConfig()).getAppId());
		return null;
	}

	public UserDrupalSession getSession() {
		// Hidden while no session id is set, even if the field still holds data.
		if (isLogged())
			return session;

		return null;
	}

	@Override
	public void clearSession() {
		// Base clearing runs first, so the delegate's ssidWillBeRemoved sees the Drupal session
		// still in memory and in storage.
		super.clearSession();
		session = null;
		PreferenceUtils.saveUserDrupalSession(getContext(), null, ((IDrupalConfig) getConfig()).getUrlEndpoint());
	}

	public static class UserDrupalSession extends DrupalSession {

		Long mEstimateValidity;

		public Long getEstimateValidity() {
			return mEstimateValidity;
		}

		public void setEstimateValidity(Long estimateValidity) {
			this.mEstimateValidity = estimateValidity;
		}

		public boolean isValid() {
			Calendar now = Calendar.getInstance();
			now.setTime(new Date());
			long now_time = now.getTime().getTime();
			// Compares epoch milliseconds; true until the one-hour estimate set in registerSession
			// has passed.
			return now_time < mEstimateValidity;
		}

	}

}
