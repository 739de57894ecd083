/*
 * Sends a MobyApi authentication as a form-encoded POST. login builds the URL from the configured
 * API base, the path from getMethod and an appId query parameter. It sets a JSON Accept header, a
 * form content type and the token header read from MobyKActivity's static fields, then hands the
 * request to the inherited execute.
 */
package com.zenravel.client.android.mobyk.services.requestManager.auth;

import android.content.Context;
import android.util.Log;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.services.requestManager.MobyApiRequestTask;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

/**
 * Request sent to MobyApi to do an authentication
 *
 */
public class MurAuthenticateRequestTask extends MobyApiRequestTask {

	private static final String TAG = "MurAuthenticateTask"; 
	
 	public MurAuthenticateRequestTask(final Context context) {
		super(context);
	}

 	/**
 	 * Authenticate a user to MobyApi with its login and password 
 	 * @param login
 	 * @param password
 	 */
 	public void login( final int appId, final String login, final String password) {
 		// Build url
		final String url = RequestTask.getApiUrl(getContext()) + getMethod() + "?appId="+ appId;
		
		HttpPost post = null;
		try {
			post = new HttpPost(url);
			
			// Add header and params
			post.setHeader("Accept", "application/json");
			post.setHeader("Content-Type", "application/x-www-form-urlencoded");
			post.setHeader(MobyKActivity.headerTokenKey, MobyKActivity.currentTokenAuth);
			
			// String.valueOf turns a null login or password into the text "null" before encoding.
			// URLEncoder escapes reserved characters, so the login "a b&c" becomes "a+b%26c", and
			// an & or = inside a password cannot split the form body.
			final String body = "login=" + URLEncoder.encode(String.valueOf(login), "UTF-8")
					+ "&password=" + URLEncoder.encode(String.valueOf(password), "UTF-8");
			post.setEntity(new StringEntity(body, "UTF-8"));

			// Send request
			execute(post);
			
		} catch (UnsupportedEncodingException e1) {
			Log.e(TAG, "[login] Failed to login, appId : " + appId + ", login: " + login, e1);
		}
		
 	}
 	
	@Override
	public String getMethod() {
		return "mur/client/authenticate";
	}
}
