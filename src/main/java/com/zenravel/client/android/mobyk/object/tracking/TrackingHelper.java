package com.zenravel.client.android.mobyk.object.tracking;

import com.zenravel.client.android.mobyk.object.tracking.event.EventTrackVo;
import com.zenravel.client.android.mobyk.object.tracking.event.ScreenTrackVo;
import com.zenravel.client.android.mobyk.object.tracking.event.TrackerVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class pour aider le tracking.
 */
public class TrackingHelper {

	/**
	 * @param jsonParent
	 * @return Liste de tous les trackers utilises dans l'application mobile par l'utilisateur final.
	 * @throws JSONException
	 */
	public static List<TrackerVo> parseJsonTrackers(JSONObject jsonParent) throws JSONException {
		// A missing or JSON-null key gives null, not an empty list; callers must check for null.
		if (!jsonParent.isNull("trackers")) {
			List<TrackerVo> trackers = new ArrayList<TrackerVo>();
			JSONArray trackersArray = jsonParent.getJSONArray("trackers");
			for (int i = 0; i < trackersArray.length(); i++) {
				// Each element must wrap its data in a "tracker" object. One malformed element
				// throws and discards the whole list.
				trackers.add(new TrackerVo(trackersArray.getJSONObject(i).getJSONObject("tracker")));
			}
			return trackers;
		}

		return null;
	}

	/**
	 * @param jsonParent
	 * @return Liste de tous les events utilises dans l'application mobile par l'utilisateur final.
	 * @throws JSONException
	 */
	public static List<EventTrackVo> parseJsonTrackingEvent(JSONObject jsonParent) throws JSONException {
		if (!jsonParent.isNull("events")) {
			List<EventTrackVo> events = new ArrayList<EventTrackVo>();
			JSONArray eventsArray = jsonParent.getJSONArray("events");
			for (int i = 0; i < eventsArray.length(); i++) {
				// Each element must wrap its data in an "event" object. One malformed element
				// throws and discards the whole list.
				events.add(new EventTrackVo(eventsArray.getJSONObject(i).getJSONObject("event")));
			}
			return events;
		}

		return null;
	}

	/**
	 * @param jsonParent
	 * @return Liste de tous les screens utilises dans l'application mobile par l'utilisateur final.
	 * @throws JSONException
	 */
	public static List<ScreenTrackVo> parseJsonTrackingScreen(JSONObject jsonParent) throws JSONException {
		if (!jsonParent.isNull("screens")) {
			List<ScreenTrackVo> screens = new ArrayList<ScreenTrackVo>();
			JSONArray screensArray = jsonParent.getJSONArray("screens");
			for (int i = 0; i < screensArray.length(); i++) {
				// Each element must wrap its data in a "screen" object. One malformed element
				// throws and discards the whole list.
				screens.add(new ScreenTrackVo(screensArray.getJSONObject(i).getJSONObject("screen")));
			}
			return screens;
		}

		return null;
	}

}
