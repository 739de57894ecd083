/*
 * Content tracking entry built from JSON; EventTrackVo does all the parsing and getters.
 */
package com.zenravel.client.android.mobyk.object.tracking.event;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentTrackVo extends EventTrackVo
{

	public ContentTrackVo(JSONObject oJson) throws JSONException
	{
		super(oJson);
	}
}
