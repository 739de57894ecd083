package com.zenravel.client.android.mobyk.object.tracking;

import android.content.Context;
import android.location.Location;

import com.zenravel.client.android.mobyk.services.GeoPositionManager;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracking state of one app session, kept as a JSON object. Times are epoch milliseconds.
 */
public class SessionTrackingVo {
	JSONObject sessionTracking;
	private static String sessionUidField = "@uid";
	private static String numberSessionField = "sessionNumber";
	private static String startSessionField = "startSession";
	private static String endSessionField = "endSession";
	private static String lastSnapshotSessionField = "lastSnapshotSession";
	private static String actionNumberField = "totalActionNumber";
	private static String versionField = "version";
	private static final String sessionPositionField = "sessionPosition";

	/**
	 * Longest gap, in seconds, allowed between two snapshots before the session counts as ended.
	 */
	public static int MAX_PAUSE_DURATION_SECONDS = 10 * 60;

	/**
	 * Init session tracking.
	 * 
	 * @param context
	 */
	public SessionTrackingVo(Context context, String sessionUid, int sessionNumber, String version) {
		super();
		sessionTracking = new JSONObject();

		try {
			sessionTracking.put(actionNumberField, 0);
			sessionTracking.put(sessionUidField, sessionUid);
			sessionTracking.put(numberSessionField, sessionNumber);

			Date date = new Date();
			// Start and last snapshot get the same millisecond value, so a fresh session has no
			// elapsed time.
			sessionTracking.put(startSessionField, new java.sql.Timestamp(date.getTime()).getTime());
			sessionTracking.put(lastSnapshotSessionField, new java.sql.Timestamp(date.getTime()).getTime());
			sessionTracking.put(versionField, version);

			// localisation
			GeoPositionManager geoPositionManage = new GeoPositionManager();
			Location location = GeoPositionManager.getActualLocation(); // localisation precedente dans le guid ...
			geoPositionManage.stopUpdateLocalisation();
			// "sessionPosition" is left out entirely when no location is available.
			if (location != null) {
				JSONObject position = new JSONObject();
				position.put("latitude", location.getLatitude());
				position.put("longitude", location.getLongitude());

				sessionTracking.put(sessionPositionField, position);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public SessionTrackingVo(JSONObject object) {
		super();
		sessionTracking = object;
	}

	/**
	 * Verifier si la session courante est terminee en rapport avec la date de derniere maj de la session.
	 */
	public boolean takeSessionSnapshot() {
		try {
			Date date = new Date();
			// Si lastSnapshotSession est nul, mettre start session
			if (sessionTracking.isNull(lastSnapshotSessionField))
				sessionTracking.put(lastSnapshotSessionField, sessionTracking.get(startSessionField));

			Long last = sessionTracking.getLong(lastSnapshotSessionField);
			java.sql.Timestamp timestamp = new java.sql.Timestamp(date.getTime());
			// Example: last = 1000000, now = 1600001 gives dur = 600001 ms, which is above 600 *
			// 1000, so the session ends.
			Long dur = timestamp.getTime() - last;

			// Derniere mise a jour de la session depuis plus de X minutes => session terminee.
			if (dur > MAX_PAUSE_DURATION_SECONDS * 1000) {
				// The end time is the last snapshot, not now, so the idle gap is not counted in
				// the session.
				sessionTracking.put(endSessionField, last);
			} else {
				sessionTracking.put(lastSnapshotSessionField, timestamp.getTime());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Once endSession is set nothing clears it, so later calls also return true.
		return isTerminated();
	}

	/**
	 * @return l'objet tracking de la session courante sous forme de JSON.
	 */
	public JSONObject getCompleteJsonObject() {
		return sessionTracking;
	}

	public boolean isTerminated() {
		return !sessionTracking.isNull(endSessionField);
	}

	/**
	 * @return le numero d'ordre/le compteur de cette session de moby.
	 */
	public int getNumberSession() {
		try {
			return sessionTracking.getInt(numberSessionField);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Incrementer le compteur d'actions.
	 */
	public int incrementActionNumber() {
		int newNumberAction = 0;
		try {
			newNumberAction = sessionTracking.getInt(actionNumberField) + 1;
			sessionTracking.put(actionNumberField, newNumberAction);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newNumberAction;
	}

	/**
	 * @return UID de la session.
	 */
	public String getSessionUid() {
		try {
			return sessionTracking.getString(sessionUidField);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
