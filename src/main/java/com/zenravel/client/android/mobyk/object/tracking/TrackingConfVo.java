package com.zenravel.client.android.mobyk.object.tracking;

import android.util.Log;

import com.zenravel.client.android.mobyk.object.tracking.event.EventTrackVo;
import com.zenravel.client.android.mobyk.object.tracking.event.ScreenTrackVo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the tracked events and screens read from configuration JSON.
 */
public class TrackingConfVo {

	private static final String TAG = "TrackingConfVo";

	private List<EventTrackVo> events;
	private List<ScreenTrackVo> screens;

	/**
	 * Configuration du tracking : events et screens.
	 * 
	 * @param jsonParent
	 *            : json à lire pour le convertir en object java.
	 */
	public TrackingConfVo(JSONObject jsonParent) {
		// Events are parsed first, so on a JSON error events may be set while screens stay null.
		try {
			events = TrackingHelper.parseJsonTrackingEvent(jsonParent);
			screens = TrackingHelper.parseJsonTrackingScreen(jsonParent);
		} catch (JSONException e) {
			Log.e(TAG, "[TrackingConfVo] failed to read json", e);
		}
	}

	/**
	 * @return the events
	 */
	public List<EventTrackVo> getEvents() {
		return events;
	}

	/**
	 * @param events
	 *            the events to set
	 */
	public void setEvents(List<EventTrackVo> events) {
		this.events = events;
	}

	/**
	 * @return the screens
	 */
	public List<ScreenTrackVo> getScreens() {
		return screens;
	}

	/**
	 * @param screens
	 *            the screens to set
	 */
	public void setScreens(List<ScreenTrackVo> screens) {
		this.screens = screens;
	}

}
