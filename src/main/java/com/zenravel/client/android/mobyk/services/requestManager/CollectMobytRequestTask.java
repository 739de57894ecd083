/*
 * Sends a mobyt's JSON to the collect/send endpoint for an app. collectMobyt adds the family id to
 * the object under "mobyt" and, when one is known, the user uid. If neither a user uid nor a
 * connection uid is given, the user uid stored in preferences is used. When a connection uid is
 * given, the JSON is nested inside a "request" object that carries it. The request also carries
 * the auth token header and a cookie built from the user session held by the task.
 */
package com.zenravel.client.android.mobyk.services.requestManager;

import android.content.Context;
import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.entity.MobytVo;
import com.zenravel.client.android.mobyk.utils.PreferenceUtils;
import com.zenravel.client.android.mobyk.utils.RequestParamFactory;
import com.zenravel.connector.user.IUserSession;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectMobytRequestTask extends MobyApiRequestTask {
    private static final String TAG = "CollectMobytRequestTask";
    /*========================================================================================
    = VARIABLES
    ==========================================================================================*/

    protected IUserSession userSession;

    /*========================================================================================
    = CONSTRUCTORS
    ==========================================================================================*/

    public CollectMobytRequestTask(final Context context, IUserSession userSession) {
        super(context);
        this.userSession = userSession;

    }

    /*========================================================================================
    = PUBLIC METHODS
    ==========================================================================================*/

    public void collectMobyt(final IMobyContext kContext, final int appId, final int famId, String userUid, final MobytVo mobytVo, final String conUid) {
        String url;

        try {
            String body;

            // The object is expected to have a top-level "mobyt" key; if it is missing, the
            // JSONException below is logged and the JSON is still sent without famId or userUid.
            JSONObject mobytJSON = mobytVo.getJSON();

            //Pour le zenravel on devra forcer cet utilisateur ici ?
            if (userUid == null && conUid == null) {
                // The fallback applies only when both ids are null; a call with a conUid and no
                // userUid sends no @userUid at all.
                userUid = PreferenceUtils.getUserUid(getContext());
            }
            try {
                mobytJSON.getJSONObject("mobyt").put("@famId", famId);
                if (userUid != null) {
                    mobytJSON.getJSONObject("mobyt").put("@userUid", userUid);
                }
            } catch (JSONException e) {
                Log.e(TAG, "[collectMobyt] Failed to build Mobyt, appId : " + appId + ", famId: " + famId + ", mobytJSON: " + mobytJSON, e);
            }

            if (conUid != null) {
                url = getApiUrl(getContext()) + getMethod() + "?appId=" + appId;
                // JSONObject.quote adds the surrounding quotes and escapes conUid, so any quote or
                // backslash in it keeps the body valid JSON.
                body = "{ \"request\":{\"conUid\": " + JSONObject.quote(conUid) + ",";
                // substring(1) drops the mobyt JSON's opening brace. For example, {"mobyt":{...}}
                // with conUid c becomes {"request":{"conUid":"c","mobyt":{...}}}: the mobyt JSON's
                // own closing brace closes "request" and the appended brace closes the outer
                // object.
                body = body + mobytJSON.toString().substring(1) + "}";
            } else {
                url = getApiUrl(getContext()) + getMethod() + "?appId=" + appId;
                body = mobytJSON.toString();
            }

            HttpPost httpPost = new HttpPost(url);
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-Type", "application/json");
            httpPost.setHeader(MobyKActivity.headerTokenKey, MobyKActivity.currentTokenAuth);
            // The cookie is stored in the inherited cookieAddInRequest field before execute and is
            // built for the host of the URL just formed.
            cookieAddInRequest = RequestParamFactory.buildMurUserCookie(httpPost.getURI().getHost(), userSession);
            httpPost.setEntity(new StringEntity(body, "UTF-8"));

            execute(httpPost);
        } catch (UnsupportedCharsetException e) {
            // The error is only logged, so the delegate gets no callback for this send.
            Log.e(TAG, "[collectMobyt] Failed to collect Mobyt, appId : " + appId + ", famId: " + famId + ", mobyt: " + mobytVo, e);
        }
    }

    /*========================================================================================
    = OVERRIDE METHODS
    ==========================================================================================*/

    @Override
    public String getMethod() {
        return "collect/send";
    }
}
