/*
 * Tracking record for a back navigation, built without an ActionVo: a fixed uid, the BACK type and
 * the current time in milliseconds; other keys come only from inherited setters.
 */
package com.zenravel.client.android.mobyk.object.tracking;

import com.zenravel.client.android.mobyk.enums.ActionType;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Action de Type Go to Back
 * 
 */
public class TrackingBackActionVo extends TrackingActionVo {

	/**
	 * Action de Type Go to Back
	 */
	public TrackingBackActionVo() {
		super(new JSONObject());
		try {
			// Every back record shares this uid, unlike the random UUIDs of the parent
			// constructor.
			actionTracking.put(TrackingActionVo.actionUidField, "back");
			actionTracking.put(TrackingActionVo.typeField, ActionType.BACK.getValue());
			actionTracking.put(TrackingActionVo.dateField, new java.sql.Timestamp(new Date().getTime()).getTime());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
