/*
 * Reads one tracked screen from JSON: uid, name, alias and tracker uids, each left null when its
 * key is absent or JSON null. The getters rename fields: getLabel returns name and getModuleUid
 * returns uid.
 */
package com.zenravel.client.android.mobyk.object.tracking.event;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScreenTrackVo
{
	private String			uid;

	private String			name;

	private String			alias;

	private List<String>	trackersUid;

	public ScreenTrackVo(JSONObject oJson) throws JSONException
	{
		if (!oJson.isNull("uid"))
		{
			uid = oJson.getString("uid");
		}

		if (!oJson.isNull("name"))
		{
			name = oJson.getString("name");
		}

		if (!oJson.isNull("alias"))
		{
			alias = oJson.getString("alias");
		}

		// A missing key leaves the list null, while an empty array gives an empty list; each entry
		// is stored through toString.
		if (!oJson.isNull("trackersUid"))
		{
			trackersUid = new ArrayList<String>();

			final JSONArray aTrackersArray = oJson.getJSONArray("trackersUid");

			for (int j = 0; j < aTrackersArray.length(); j++)
			{
				trackersUid.add(aTrackersArray.get(j).toString());
			}
		}
	}

	public String getLabel()
	{
		return name;
	}

	public String getModuleUid()
	{
		return uid;
	}

	public List<String> getTrackers()
	{
		return trackersUid;
	}

	public String getAlias()
	{
		return alias;
	}
}
