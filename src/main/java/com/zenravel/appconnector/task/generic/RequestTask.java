/*
 * Runs one HTTP request on an AsyncTask background thread and returns the body of a 200 response
 * as a string, or null on any failure. Any exception, including the one thrown for a non-200
 * status, is logged and passed to makeError as a connection error; makeError and makeSuccess are
 * empty here for subclasses to override.
 */
package com.zenravel.appconnector.task.generic;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public class RequestTask extends AsyncTask<HttpUriRequest, String, String>
{
	private static final String TAG = "RequestTaskConnector";
	
	public static final String CONNECTOR_COLLECT_METHOD = "connector/sendMobyt";
	
	public static final String CONNECTOR_SETTING_METHOD = "connector/settings/config";
	
	public static final String CONNECTOR_SETTING_ACCOUNT_METHOD = "connector/settings/setting";
	
	public static final String CONNECTOR_SEARCH_METHOD = "connector/search";
	
	public static enum RequestTaskErrorType { CONNEXION_ERROR, FALSE_RESULT_ERROR, PARSE_ERROR, CONNECTOR_ERROR };
	
	public RequestTaskDelegate delegate;
	
	protected Context context;
	
	protected String actualUrl;
	
	public RequestTask(Context context)
	{
		this.context = context;
	}
	
	@Override
	protected String doInBackground(HttpUriRequest... params)
	{
		String result = null;
		try 
		{
			HttpClient httpclient = new DefaultHttpClient();
			// Only the first request passed to execute is used; any others are ignored, and an
			// empty call fails into the catch below.
			HttpResponse response = httpclient.execute(params[0]); 
			StatusLine statusLine = response.getStatusLine();
			if(statusLine.getStatusCode() == 200)
			{
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.getEntity().writeTo(out);
				out.close();
				result = out.toString();
			}
			else
			{
				// The entity content is closed before the status reason phrase is thrown to the
				// catch below.
				response.getEntity().getContent().close();
				throw new IOException(statusLine.getReasonPhrase());
			}
		} 
		catch (Exception e)
		{
			Log.e(TAG, "[doInBackground], Failed to execute task", e);
			// This runs on the background thread, not the UI thread.
			makeError(RequestTaskErrorType.CONNEXION_ERROR);
		} 

		return result;
	}

	protected void makeSuccess(Object result)
	{

	}
	
	protected void makeError(RequestTaskErrorType errType)
	{
		
	}
	
	/**
	 * Subclasses that override this get null whenever the request failed.
	 */
	protected void onPostExecute(String result)
	{
		super.onPostExecute(result);		
	}
}
