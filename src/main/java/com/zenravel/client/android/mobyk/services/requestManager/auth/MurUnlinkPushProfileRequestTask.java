package com.zenravel.client.android.mobyk.services.requestManager.auth;

import android.content.Context;
import android.util.Log;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.enums.PushMode;
import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.services.requestManager.MobyApiRequestTask;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTask;
import com.zenravel.client.android.mobyk.utils.PropertiesUtil;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

/**
 * Unlink push profile / device for the app
 */

public class MurUnlinkPushProfileRequestTask extends MobyApiRequestTask {

	/**
	 * Log tag only. The request path comes from getMethod.
	 */
	private static final String TAG = "MurUnlinkPushProfilTask";
	
	public MurUnlinkPushProfileRequestTask(final Context context) {
		super(context);
	}

	/**
	 * Unlink the user's profile for the app and the device, uses the Ssid of the user and the DeviceId
	 * @param appId a int for the MOBYAPI app ID
	 * @param ssid
	 * @param deviceId
	 */
	public void unlinkPushProfil( final int appId, final String ssid, final String deviceId) {
 		// Build url
		final PushMode pushMode = PropertiesUtil.getPushMode(getContext());
		// Same query shape as linking, e.g. appId 7 gives
		// "<apiUrl>mur/client/unlinkPushProfil?appId=7".
		final String url = new StringBuilder(RequestTask.getApiUrl(getContext())).append(getMethod()).append("?appId=").append(appId).toString();
		
		HttpPost post = null;
		try {
			post = new HttpPost(url);
			
			// Add header and params
			post.setHeader("Accept", "application/json");
			post.setHeader("Content-Type", "application/x-www-form-urlencoded");
			post.setHeader(MobyKActivity.headerTokenKey, MobyKActivity.currentTokenAuth);
			
			// isProd is read when unlinking, so it reflects the push mode now, not the one used at
			// link time.
			final String body = "ssid=" + ssid + "&deviceId=" + deviceId + "&isProd=" + pushMode.getFlag();
			post.setEntity(new StringEntity(body, "UTF-8"));

			// Send request
			execute(post);
			
		} catch (final UnsupportedCharsetException e1) {
			// UnsupportedCharsetException is unchecked. It is the only failure turned into an
			// INTERNAL_ERROR here.
			Log.e(TAG, "[unlinkPushProfil] Failed to unlink Push Profil appId : " + appId + ", ssid: " + ssid, e1);
			makeError(new RequestException(getMethod(), RequestTask.RequestTaskErrorType.INTERNAL_ERROR, -1, null));
		}
	}
	
	@Override
	public String getMethod() {
		return "mur/client/unlinkPushProfil";
	}

}
