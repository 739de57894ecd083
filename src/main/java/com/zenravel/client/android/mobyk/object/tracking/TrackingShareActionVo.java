/*
 * Adds share details to the action tracking record: a promote flag and the link at construction
 * time, then the share platform through setShareType.
 */
package com.zenravel.client.android.mobyk.object.tracking;

import com.zenravel.client.android.mobyk.object.action.ShareActionVo;

import org.json.JSONException;

public class TrackingShareActionVo extends TrackingActionVo {

	private static String sharePlatformField = "sharePlatform";
	private static String linkField = "link";
	private static String promoteField = "promote";

	public TrackingShareActionVo(ShareActionVo action) {
		super(action);
		// promote is true only when the action's shareType equals 2; link takes the action's link
		// value.
		try {
			// La plateforme de partage n'est pas paramétrée dans le construteur.
			actionTracking.put(promoteField, action.shareType == 2);
			actionTracking.put(linkField, action.getLinkValue());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setShareType(int shareType) {
		try {
			actionTracking.put(sharePlatformField, shareType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
