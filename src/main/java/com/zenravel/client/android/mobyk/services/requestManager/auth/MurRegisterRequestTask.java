/*
 * Registers a new MobyApi user by posting a JSON document. registerUser takes the user's JSON from
 * MurUserVo, adds the password, wraps the result under a "register" key and posts it to the
 * getMethod path with an appId query parameter. Header values come from static fields on
 * MobyKActivity.
 */
package com.zenravel.client.android.mobyk.services.requestManager.auth;

import android.content.Context;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.object.auth.MurUserVo;
import com.zenravel.client.android.mobyk.services.requestManager.MobyApiRequestTask;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTask;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class MurRegisterRequestTask extends MobyApiRequestTask {

	private static final String TAG = "MurRegisterRequestTask"; 
	
	public MurRegisterRequestTask(final Context context) {
		super(context);
	}

	/**
	 * Register a new user for the app
	 * 
	 * @param appId the apps id
	 * @param user the user to register
	 * @param password the password of the new user
	 */
	public void registerUser(final int appId, final MurUserVo user, final String password) {
 		// Build url
		final String url = RequestTask.getApiUrl(getContext()) + getMethod() + "?appId=" + appId;
		
		HttpPost post = null;
		try {
			
			final JSONObject jsonCurrentUser = user.getJSON();
			jsonCurrentUser.put("password", password);
			
			// The body nests the user, for example {"register":{...user
			// fields...,"password":"secret"}}, and org.json escapes any quotes or backslashes in
			// the password.
			final String body = new JSONObject().put("register", jsonCurrentUser).toString();
			
			post = new HttpPost(url);
			
			// Add header and params
			post.setHeader("Accept", "application/json");
			post.setHeader("Content-Type", "application/json");
			post.setHeader(MobyKActivity.headerTokenKey, MobyKActivity.currentTokenAuth);
			
			post.setEntity(new StringEntity(body, "UTF-8"));

			// Send request
			execute(post);
			
		} catch (final JSONException|UnsupportedCharsetException e1) {
			e1.printStackTrace();
			// JSON and charset failures both become PARSE_ERROR with code -1 and no payload, so
			// callers see one error kind. The JSON is built before the HttpPost exists, so nothing
			// is executed when it fails.
			makeError(new RequestException(getMethod(), RequestTask.RequestTaskErrorType.PARSE_ERROR, -1, null));
		}
		
	}
	
	@Override
	public String getMethod() {
		return "mur/client/register";
	}

}
