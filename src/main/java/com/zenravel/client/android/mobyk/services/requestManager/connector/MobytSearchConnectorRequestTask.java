/*
 * Sends a search to the remote connector/search endpoint as a JSON POST, with app id and paging in
 * the query string. The body is built from the connector action, the pagination token and the
 * device language code. getMobyts builds the URL and body, sets authentication headers and a user
 * cookie, then hands the request to the inherited execute. A token set through setTokenPaginate
 * before getMobyts replaces the one given at construction.
 */
package com.zenravel.client.android.mobyk.services.requestManager.connector;

import android.content.Context;
import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.object.action.connector.ConnectorAction;
import com.zenravel.client.android.mobyk.object.entity.request.RequestParamsVo;
import com.zenravel.client.android.mobyk.services.requestManager.MobytRequestTask;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTask;
import com.zenravel.client.android.mobyk.utils.ConnectorUtils;
import com.zenravel.client.android.mobyk.utils.RequestParamFactory;
import com.zenravel.client.android.mobyk.utils.TranslateUtils;
import com.zenravel.connector.user.IUserSession;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.ParseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls the connector/search WebService with a POST request
 *
 */
public class MobytSearchConnectorRequestTask extends MobytRequestTask {
    private static final String TAG = "MobytSearchConnector";

    private String tokenPaginate;

    private IUserSession userSession;

    public MobytSearchConnectorRequestTask(Context context,String tokenPaginate, IUserSession pUserSession) {
        super(context);

        this.tokenPaginate = tokenPaginate;
        this.userSession= pUserSession;
    }

    // Get mobyts from the connector search WebService
    @Override
    public void getMobyts(IMobyContext context, RequestParamsVo requestParamsVo) {
        
        int appId = requestParamsVo.getAppId();
        int start = requestParamsVo.getStart();
        int max = requestParamsVo.getMax();

        // Paging goes in the query string, e.g. appId 3, start 0, max 20 appends
        // "connector/search?appId=3&start=0&max=20" to the API base URL.
        String url = RequestTask.getApiUrl(getContext()) + "connector/search?appId=" + appId + "&start=" + start + "&max=" + max;

        ConnectorAction connectorAction = requestParamsVo.getRequest().getConnectorAction();
        
        // If building the JSON fails the body stays an empty string and the request is still sent.
        String jsonInputString = "";
        try{
            // Reading through getTokenPaginate picks up any token set after construction.
            JSONObject obj = ConnectorUtils.buildConnectorJson(connectorAction, getTokenPaginate(), TranslateUtils.getCodeLanguage(getContext()));

            jsonInputString = obj.toString();
        }catch(JSONException e){
            Log.e(TAG, "[getMobyts] Failed to build ConnectorJson", e);
        }
        Log.d(TAG, "JSON Request: "+ jsonInputString);

        HttpPost httpPost = new HttpPost(url);

        httpPost.setHeader("Accept", "application/json;");
        // The auth header name and value are read from static fields at send time, so the token
        // current at that moment is used.
        httpPost.setHeader(MobyKActivity.headerTokenKey, MobyKActivity.currentTokenAuth);
        httpPost.setHeader("Content-Type", "application/json;");




        // Stored in the inherited cookieAddInRequest field before execute runs, built for the host
        // of the URL above and the user session.
        cookieAddInRequest = RequestParamFactory.buildMurUserCookie(httpPost.getURI().getHost(), this.userSession);
        try {
            // The body is encoded as UTF-8 to match the JSON content type.
            httpPost.setEntity(new StringEntity(jsonInputString, "UTF-8"));


            execute(new HttpUriRequest[]{httpPost});
        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
            // A charset failure is reported as PARSE_ERROR with the current status code and no
            // message.
            makeError(new RequestException(getMethod(), RequestTask.RequestTaskErrorType.PARSE_ERROR, getStatusCode(), null));
        } catch (ParseException e) {
            // A ParseException is only printed; no error is passed to makeError.
            e.printStackTrace();
        }
    }
    
    /**
     * Affects only calls to getMobyts made after it.
     */
    public void setTokenPaginate(String tokenPaginate) {
        this.tokenPaginate = tokenPaginate;
    }

    public String getTokenPaginate() {
        return tokenPaginate;
    }
}
