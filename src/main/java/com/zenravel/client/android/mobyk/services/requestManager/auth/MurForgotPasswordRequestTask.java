package com.zenravel.client.android.mobyk.services.requestManager.auth;

import android.content.Context;
import android.util.Log;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.services.requestManager.MobyApiRequestTask;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

/**
 * Request sent to MobyApi to reset a user password with its email
 *
 */
public class MurForgotPasswordRequestTask extends MobyApiRequestTask {

	/**
	 * Log tag only. The request path comes from getMethod.
	 */
	private static final String TAG = "MurForgotPasswordTask"; 
	
 	public MurForgotPasswordRequestTask(final Context context) {
		super(context);
	}

 	/**
 	 * Ask MobyApi to reset the password of the user with the given email
 	 * @param appId
 	 * @param email
 	 */
 	public void forgotPassword(final int appId, final String email) {
 		// Build url
		final String url = RequestTask.getApiUrl(getContext()) + getMethod() + "?appId="+ appId;
		
		HttpPost post = null;
		try {
			post = new HttpPost(url);
			
			// Add header and params
			post.setHeader("Accept", "application/json");
			post.setHeader("Content-Type", "application/x-www-form-urlencoded");
			post.setHeader(MobyKActivity.headerTokenKey, MobyKActivity.currentTokenAuth);
			
			// String.valueOf sends a null email as the text "null" rather than throwing.
			final String body = "email=" + URLEncoder.encode(String.valueOf(email), "UTF-8");
			post.setEntity(new StringEntity(body, "UTF-8"));

			// Send request
			execute(post);
			
		} catch (final UnsupportedEncodingException e1) {
			// UTF-8 is always supported, so this path is not reached in practice. If it were,
			// callers would get an INTERNAL_ERROR with status -1.
			Log.e(TAG, "[forgotPassword] Failed to forgot Password, appId : " + appId + ", mail: " + email, e1);
			makeError(new RequestException(getMethod(), RequestTask.RequestTaskErrorType.INTERNAL_ERROR, -1, null));
		}
		
 	}
 	
	/**
	 * Appended to the API url, e.g. appId 3 gives "<apiUrl>mur/client/resetPassword?appId=3".
	 */
	@Override
	public String getMethod() {
		return "mur/client/resetPassword";
	}
}
