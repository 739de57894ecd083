/*
 * Builds the JSON tracking record for one user action. The ActionVo constructor fills a fresh uid,
 * the origin action uid, the type, a millisecond timestamp, the module uid, the origin element
 * and, for searches, the filter values. Callers then add the session uid, position, mobyt uid and
 * title, and action number through setters, each of which writes one key. getObject exposes the
 * live JSON. The key names are protected static so that subclasses write the same keys into the
 * same record.
 */
package com.zenravel.client.android.mobyk.object.tracking;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.zenravel.client.android.mobyk.enums.ActionType;
import com.zenravel.client.android.mobyk.object.action.ActionVo;
import com.zenravel.client.android.mobyk.object.action.filter.FormActionVo;

import java.util.Date;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackingActionVo implements Parcelable {

	/**
	 * The single record that all setters and subclasses write into directly.
	 */
	protected JSONObject actionTracking;

	/**
	 * JSON key names shared with the subclasses; renaming one changes the record's format.
	 */
	protected static String actionUidField = "@actionUid";
	protected static String originActionUidField = "originActionUid";
	protected static String originElementUidField = "originElementUid";
	protected static String dateField = "actionDate";
	protected static String typeField = "type";
	protected static String moduleUidField = "moduleUid";
	protected static String actionNumberField = "@actionNumber";
	protected static String sessionUidField = "@sessionUid";
	protected static String rowElementUidField = "rowElementUid";
	protected static String mobytUidField = "mobytUid";
	protected static String mobytTitleField = "mobytTitle";
	protected static String searchFiltersField = "searchFilters";
	protected static String valueField = "value";
	protected static String positionField = "position";

	public TrackingActionVo(ActionVo action) {
		super();
		actionTracking = new JSONObject();
		try {

			// A new random UUID per instance, so two records for the same action differ;
			// originActionUid links back to the action.
			actionTracking.put(actionUidField, UUID.randomUUID().toString());
			actionTracking.put(originActionUidField, action.getUid());

			int actionType = action.getType().getValue();
			// Footer item navigation is recorded as module navigation, so both share one type
			// value.
			if (actionType == ActionType.GO_TO_FOOTER_ITEM.getValue()) {
				actionType = ActionType.GO_TO_MODULE.getValue();
			}
			actionTracking.put(typeField, actionType);
			// Stores milliseconds since the epoch.
			actionTracking.put(dateField, new java.sql.Timestamp(new Date().getTime()).getTime());
			actionTracking.put(moduleUidField, action.getViewUid());
			actionTracking.put(originElementUidField, action.originElementUid);

			// Only SEARCH actions with a non-null form list get searchFilters; each form adds
			// {"value": filter.value} in list order, and an empty list yields an empty array.
			if (action.getType() == ActionType.SEARCH && action.getRequest().getForms() != null) {
				JSONArray searchFilters = new JSONArray();
				for (FormActionVo filter : action.getRequest().getForms()) {
					JSONObject jsonObjectFilter = new JSONObject();
					jsonObjectFilter.put(valueField, filter.value);
					searchFilters.put(jsonObjectFilter);
				}
				actionTracking.put(searchFiltersField, searchFilters);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adopts the given object without copying it, so later setters also change the caller's JSON.
	 */
	public TrackingActionVo(JSONObject object) {
		super();
		actionTracking = object;
	}

	/**
	 * Each setter overwrites any earlier value under its key.
	 */
	public void setSessionUid(String uidSession) {
		try {
			actionTracking.put(sessionUidField, uidSession);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setPosition(Location lastKnownLocation) {
		// A null location leaves any previous position untouched.
		if (lastKnownLocation != null) {
			try {
				JSONObject localisation = new JSONObject();
				localisation.put("latitude", lastKnownLocation.getLatitude());
				localisation.put("longitude", lastKnownLocation.getLongitude());
				actionTracking.put(positionField, localisation);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void setMobytUid(String uid) {
		try {
			actionTracking.put(mobytUidField, uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setMobytTitle(String title) {
		try {
			actionTracking.put(mobytTitleField, title);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setNumberAction(int numberAction) {
		try {
			actionTracking.put(actionNumberField, numberAction);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public JSONObject getObject() {
		return actionTracking;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the JSON is written, and CREATOR rebuilds a plain TrackingActionVo, so subclass
		// type is not kept across parceling.
		dest.writeString(this.actionTracking.toString());
	}

	public static final Creator<TrackingActionVo> CREATOR = new Creator<TrackingActionVo>() {

		public TrackingActionVo createFromParcel(Parcel in) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(in.readString());
				TrackingActionVo traceVo = new TrackingActionVo(jsonObject);
				return traceVo;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		public TrackingActionVo[] newArray(int size) {
			throw new UnsupportedOperationException();
		}
	};

}
