/*
 * Reads one tracked event from JSON: its source type and uid, three content paths (category,
 * action, label) and the uids of the trackers it is sent to. Every key is optional, so any field
 * whose key is absent or JSON null stays null and callers must check the getters for null.
 */
package com.zenravel.client.android.mobyk.object.tracking.event;

import com.zenravel.client.android.mobyk.enums.SourceTrackingType;
import com.zenravel.client.android.mobyk.object.path.ContentPathVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventTrackVo
{
	private SourceTrackingType			sourceType;

	private String						sourceUid;

	private ContentPathVo				category;

	private ContentPathVo				action;

	private ContentPathVo				label;

	private List<String>				trackers;

	/**
	 * Constructeur pour l'objet qui obtient les données de l'event global
	 * 
	 * @param oJson Données JSON de l'event global
	 * @throws JSONException exception JSON
	 */
	public EventTrackVo(JSONObject oJson) throws JSONException
	{
		// The source object may hold the type, the uid, both or neither, and each is read on its
		// own.
		if (!oJson.isNull("sourceType"))
		{
			final JSONObject oJsonSource = oJson.getJSONObject("sourceType");

			if (oJsonSource.has("type"))
			{
				// Enum valueOf throws IllegalArgumentException when the string matches no
				// SourceTrackingType constant, which aborts the whole construction.
				sourceType = SourceTrackingType.valueOf(oJsonSource.getString("type"));
			}
			if (oJsonSource.has("uid"))
			{
				sourceUid = oJsonSource.getString("uid");
			}
		}
		if (!oJson.isNull("categoryType"))
		{
			category = new ContentPathVo(oJson.getJSONObject("categoryType"));
		}

		if (!oJson.isNull("actionType"))
		{
			action = new ContentPathVo(oJson.getJSONObject("actionType"));
		}

		if (!oJson.isNull("labelType"))
		{
			label = new ContentPathVo(oJson.getJSONObject("labelType"));
		}

		// Choper les trakers liés à cet event.
		if (!oJson.isNull("trackersUid"))
		{
			// The list exists only when the key is present, so a missing key gives null while an
			// empty array gives an empty list.
			trackers = new ArrayList<String>();

			final JSONArray oJsonTrackers = oJson.getJSONArray("trackersUid");

			for (int i = 0; i < oJsonTrackers.length(); i++)
			{
				// toString turns non-string entries into text too, so the number 42 is stored as
				// "42".
				trackers.add(oJsonTrackers.get(i).toString());
			}
		}
	}

	public SourceTrackingType getSourceType()
	{
		return sourceType;
	}

	public String getSourceUid()
	{
		return sourceUid;
	}

	public ContentPathVo getCategoryPath()
	{
		return category;
	}

	public ContentPathVo getActionPath()
	{
		return action;
	}

	public ContentPathVo getLabelPath()
	{
		return label;
	}

	public List<String> getTrackers()
	{
		return trackers;
	}
}
