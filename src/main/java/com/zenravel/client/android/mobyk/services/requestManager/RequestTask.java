package com.zenravel.client.android.mobyk.services.requestManager;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zenravel.client.android.mobyk.enums.PropertiesEnum;
import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.utils.PropertiesUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public abstract class RequestTask extends AsyncTask<HttpUriRequest, String, String> {
    /*========================================================================================
    = DEFINES & TAGS
    ==========================================================================================*/

    private static final String TAG = "RequestTask";

    public enum RequestTaskErrorType {CONNEXION_ERROR, INTERNAL_ERROR, PARSE_ERROR}

    /*========================================================================================
    = VARIABLES
    ==========================================================================================*/

    public RequestTaskDelegate delegate;

    protected Cookie cookieAddInRequest;

    private final Context context;

    private int statusCode;

    /*========================================================================================
    = CONSTRUCTORS
    ==========================================================================================*/

    public RequestTask(final Context context) {
        this.context = context;
    }

    /*========================================================================================
    = STATIC METHODS
    ==========================================================================================*/

    public static String getApiUrl(Context context) {
        return getBaseUrl(context, PropertiesEnum.API_US);
    }

    public static String getApiBuilderUrl(Context context) {
        return getBaseUrl(context, PropertiesEnum.API_BUILDER);
    }

    public static String getMediasUrl(Context context) {
        return getBaseUrl(context, PropertiesEnum.MEDIA_US);
    }

    private static String getBaseUrl(Context context, PropertiesEnum key) {
        String url = PropertiesUtil.getProperties(context, key);
        return url.endsWith("/") ? url : url + "/";
    }

    /*========================================================================================
    = OVERRIDE METHODS
    ==========================================================================================*/

    @Override
    protected String doInBackground(HttpUriRequest... params) {
        String result = null;
        BasicCookieStore cookieStore = new BasicCookieStore();
        if (cookieAddInRequest != null) {
            cookieStore.addCookie(cookieAddInRequest);
        }
        try (CloseableHttpClient httpClient = HttpClients.custom().setDefaultCookieStore(cookieStore).build()) {
            HttpResponse response = httpClient.execute(params[0]);
            statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                result = EntityUtils.toString(response.getEntity(), "UTF-8");
            } else {
                EntityUtils.consume(response.getEntity());
                Log.e(TAG, "[doInBackground] " + getMethod() + " failed, status: " + statusCode);
            }
        } catch (Exception e) {
            Log.e(TAG, "[doInBackground] Failed to execute task " + getMethod(), e);
        }
        return result;
    }

    /*========================================================================================
    = PROTECTED METHODS
    ==========================================================================================*/

    protected void makeSuccess(Object result) {
        if (delegate != null) {
            delegate.receiveResult(getMethod(), result);
        }
    }

    protected void makeError(RequestException e) {
        if (delegate != null) {
            delegate.receiveError(e);
        }
    }

    /*========================================================================================
    = ACCESSORS
    ==========================================================================================*/

    public abstract String getMethod();

    public Context getContext() {
        return context;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
