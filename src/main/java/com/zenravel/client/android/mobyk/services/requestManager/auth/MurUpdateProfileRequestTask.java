package com.zenravel.client.android.mobyk.services.requestManager.auth;

import android.content.Context;
import android.util.Log;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.object.auth.MurUserVo;
import com.zenravel.client.android.mobyk.services.requestManager.MobyApiRequestTask;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTask;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

/**
 * Request sent to MobyApi to update a user profile on a session
 *
 */
public class MurUpdateProfileRequestTask extends MobyApiRequestTask {

	/**
	 * Log tag only. The request path comes from getMethod.
	 */
	private static final String TAG = "MurUpdateProfileTask"; 
	
	public MurUpdateProfileRequestTask(final Context context) {
		super(context);
	}

	/**
	 * Update Profile of a given user identified by the ssid for a given appId of the user
	 * 
	 * @param appId the MOBYAPI app ID
	 * @param ssid the ssid of the user
	 * @param user the user to update
	 */
	public void updateProfile(final int appId, final String ssid, final MurUserVo user) {

		// Build url
		final String url = RequestTask.getApiUrl(getContext()) + getMethod() + "?appId=" + appId +"&ssid=" +ssid;

		HttpPost post = null;
		try {

			// The user JSON is sent as the whole body, without the "register" wrapper used when
			// registering.
			final String body = user.getJSON().toString();

			post = new HttpPost(url);

			// Add header and params
			post.setHeader("Accept", "application/json");
			// The body is JSON, unlike the form-encoded password requests.
			post.setHeader("Content-Type", "application/json");
			post.setHeader(MobyKActivity.headerTokenKey, MobyKActivity.currentTokenAuth);

			post.setEntity(new StringEntity(body, "UTF-8"));

			// Send request
			execute(post);

		} catch (final UnsupportedCharsetException e1) {
			// Only a charset failure is handled here. It reaches callers as INTERNAL_ERROR with
			// status -1.
			Log.e(TAG, "[updateProfile] Failed to update Profile appId : " + appId + ", ssid: " + ssid, e1);
			makeError(new RequestException(getMethod(), RequestTask.RequestTaskErrorType.INTERNAL_ERROR, -1, null));
		}

 	}

	@Override
	public String getMethod() {
		return "mur/client/updateProfile";
	}
}
