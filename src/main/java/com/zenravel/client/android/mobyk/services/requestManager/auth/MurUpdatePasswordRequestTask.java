/*
 * Changes a signed-in user's password on MobyApi. updatePassword puts appId and ssid in the query
 * string and sends the old and new passwords as a URL-encoded form body with the token header from
 * MobyKActivity. It then hands the POST to the inherited execute. If encoding fails, the error is
 * logged and reported as INTERNAL_ERROR through makeError.
 */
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
 * Request sent to MobyApi to update a user password while it is connected
 *
 */
public class MurUpdatePasswordRequestTask extends MobyApiRequestTask {

	private static final String TAG = "MurUpdatePasswordTask"; 
	
	public MurUpdatePasswordRequestTask(final Context context) {
		super(context);
	}

 	/**
 	 * Update the password of the user identified by its ssid
 	 * @param appId
 	 * @param ssid
 	 * @param oldPassword
 	 * @param newPassword
 	 */
 	public void updatePassword(final int appId, final String ssid, final String oldPassword, final String newPassword) {
 		// Build url
		final String url = RequestTask.getApiUrl(getContext()) + getMethod() + "?appId=" + appId +"&ssid=" +ssid;
		
		HttpPost post = null;
		try {
			post = new HttpPost(url);
			
			// Add header and params
			post.setHeader("Accept", "application/json");
			post.setHeader("Content-Type", "application/x-www-form-urlencoded");
			post.setHeader(MobyKActivity.headerTokenKey, MobyKActivity.currentTokenAuth);
			
			// The new password goes under newPassword and the old one under password, the reverse
			// of the parameter order. Each value is encoded, so "p&q=1" becomes "p%26q%3D1", and a
			// null arrives as the text "null".
			final String body = "newPassword=" + URLEncoder.encode(String.valueOf(newPassword), "UTF-8")
					+ "&password=" + URLEncoder.encode(String.valueOf(oldPassword), "UTF-8");
			post.setEntity(new StringEntity(body, "UTF-8"));

			// Send request
			execute(post);
			
		} catch (final UnsupportedEncodingException e1) {
			Log.e(TAG, "[updatePassword] Failed to update Password appId : " + appId + ", ssid: " + ssid, e1);
			// The exception is raised before execute, so no request is sent and -1 stands where a
			// status code would be. The log line above records only appId and ssid, never either
			// password.
			makeError(new RequestException(getMethod(), RequestTask.RequestTaskErrorType.INTERNAL_ERROR, -1, null));
		}
		
 	}
 	
	@Override
	public String getMethod() {
		return "mur/client/updatePassword";
	}
}
