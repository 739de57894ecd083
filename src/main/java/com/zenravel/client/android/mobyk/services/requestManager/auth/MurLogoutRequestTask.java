package com.zenravel.client.android.mobyk.services.requestManager.auth;

import android.content.Context;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.services.requestManager.MobyApiRequestTask;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTask;

import org.apache.http.client.methods.HttpGet;

/**
 * Request sent to MobyApi to end the session identified by the ssid.
 */
public class MurLogoutRequestTask extends MobyApiRequestTask {

 	public MurLogoutRequestTask(final Context context) {
		super(context);
	}

	/**
	 * Logout the user from the app, using its Ssid to identify him
	 * 
	 * @param appId the apps id
	 * @param ssid the ssid for the user
	 */
	public void logout( final int appId, final String ssid ) {
 		// Build url
		final String url = RequestTask.getApiUrl(getContext()) + getMethod() + "?appId=" + appId + "&ssid=" + ssid;
		
		// GET with no body. appId and ssid travel only in the query string.
		final HttpGet get = new HttpGet(url);

		// Add header and params
		get.setHeader("Accept", "application/json");
		get.setHeader("Content-Type", "text/html; charset=utf-8");
		// The token is read from MobyKActivity when the request is built, so it must be set before
		// logout is called.
		get.setHeader(MobyKActivity.headerTokenKey, MobyKActivity.currentTokenAuth);
		
		execute(get);
		
	}
	
	@Override
	public String getMethod() {
		return "mur/client/logout";
	}
}
