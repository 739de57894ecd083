package com.zenravel.client.android.mobyk.object.tracking.event;

import com.zenravel.client.android.mobyk.enums.TrackerProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracker of the application ({"tracker":{"uid","key","provider"}} of app/analytics/trackers.json).
 */
public class TrackerVo
{
	private String			uid;

	private String			key;

	private TrackerProvider	provider;

	public TrackerVo(JSONObject oJson) throws JSONException
	{
		uid = oJson.getString("uid");
		key = oJson.getString("key");
		provider = TrackerProvider.valueOf(oJson.getString("provider"));
	}

	public String getUid()
	{
		return uid;
	}

	public String getKey()
	{
		return key;
	}

	public TrackerProvider getProvider()
	{
		return provider;
	}
}
