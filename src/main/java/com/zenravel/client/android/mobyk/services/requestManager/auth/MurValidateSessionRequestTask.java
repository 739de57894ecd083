/*
 * Checks a MobyApi session by sending a GET to the getMethod path with appId and ssid as query
 * parameters and the token header from MobyKActivity. The request is then handed to the inherited
 * execute.
 */
package com.zenravel.client.android.mobyk.services.requestManager.auth;

import android.content.Context;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.services.requestManager.MobyApiRequestTask;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTask;

import org.apache.http.client.methods.HttpGet;

public class MurValidateSessionRequestTask extends MobyApiRequestTask {

 	public MurValidateSessionRequestTask(final Context context) {
		super(context);
	}

	/**
	 * For appId 7 and ssid abc, the URL ends in mur/client/session?appId=7&ssid=abc. The ssid is
	 * appended as given, without URL encoding.
	 */
	public void validateSession( final int appId, final String ssid ) {
 		// Build url
		final String url = RequestTask.getApiUrl(getContext()) + getMethod() + "?appId=" + appId + "&ssid=" + ssid;
		
		final HttpGet get = new HttpGet(url);

		// Add header and params
		get.setHeader("Accept", "application/json");
		get.setHeader("Content-Type", "text/html; charset=utf-8");
		get.setHeader(MobyKActivity.headerTokenKey, MobyKActivity.currentTokenAuth);
		
		execute(get);
		
		
	}

	
	@Override
	public String getMethod() {
		return "mur/client/session";
	}
}
