/*
 * Requests a skin for an app and a screen format from the skin endpoint and returns the response
 * through MobyApiRequestTask's envelope handling. The shorter loadSkin uses the API builder URL as
 * its base, while the longer one accepts any base. The skin id and format type go in a
 * form-encoded body, and the appId goes in the query string.
 */
package com.zenravel.client.android.mobyk.services.requestManager;

import android.content.Context;
import android.util.Log;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

@Deprecated
public class LoadSkinRequestTask extends MobyApiRequestTask {
    private static final String TAG = "LoadSkinRequestTask";
    public LoadSkinRequestTask(Context context) {
        super(context);
    }

    public void loadSkin(final int appId, final String skinId, final int screenFormatType) {
        // Uses the builder URL from the context as the default base.
        loadSkin(appId, skinId, screenFormatType, getApiBuilderUrl(getContext()));
    }

    public void loadSkin(final int appId, final String skinId, final int screenFormatType, String url) {
        // The base is joined directly to the method path, so it must end with "/" to give
        // <base>/skin/client/getSkin?appId=3 for app 3.
        String urlRequest = new StringBuilder(url).append(getMethod()).append("?appId=").append(appId).toString();

        HttpPost httpPost = new HttpPost(urlRequest);
        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
        httpPost.setHeader("Accept", "application/json");
        httpPost.setHeader(MobyKActivity.headerTokenKey, MobyKActivity.currentTokenAuth);


        // %s writes "null" when skinId is null, and %d prints the format type as a decimal
        // integer.
        String requestBody = String.format("skinId=%s&screenFormatType=%d", skinId, screenFormatType);

        try {
            httpPost.setEntity(new StringEntity(requestBody, "UTF-8"));

            execute(httpPost);
        } catch (UnsupportedCharsetException e) {
            // The error is only logged, so no error callback reaches the delegate.
            Log.e(TAG, "[loadSkin] Failed to loadskin  : " + skinId, e);
        }
    }

    @Override
    public String getMethod() {
        return "skin/client/getSkin";
    }
}
