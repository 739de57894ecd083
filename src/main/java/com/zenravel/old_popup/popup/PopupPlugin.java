/*
 * Holds the popup plugin id and the settings keys that name tagged views, such as the clickable
 * row in PopupAdapter; getActivityDelegate returns null.
 */
package com.zenravel.old_popup.popup;

import com.zenravel.client.android.mobyk.plugin.Plugin;

public class PopupPlugin extends Plugin {
	public static final String PLUGIN_ID = "mbv_popup";
	public static final String SETTINGS_TAG_LIST_POPUP = "tagListPopup";
	public static final String SETTINGS_TAG_CANCEL_BUTTON = "tagCancelButton";
	public static final String SETTINGS_TAG_BG_POPUP = "tagBgPopup";
	public static final String SETTINGS_TAG_SELECT_ROW = "tagSelectRow";

	@Override
	public Class getActivityDelegate() {
		return null;
	}
}
