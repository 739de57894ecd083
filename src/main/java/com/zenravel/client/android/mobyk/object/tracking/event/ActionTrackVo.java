/*
 * Event tracking entry built from JSON; all parsing and getters come from EventTrackVo.
 */
package com.zenravel.client.android.mobyk.object.tracking.event;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionTrackVo extends EventTrackVo
{

	public ActionTrackVo(JSONObject oJson) throws JSONException
	{
		super(oJson);
	}
}
