/*
 * Maps each event kind to the string name used to identify it, and provides a reverse lookup from
 * that name back to the constant.
 */
package com.zenravel.client.android.mobyk.object.action.event;

public enum EventTypeEnum {

	/**
	 * NONE is also what the reverse lookup returns for any name that matches no constant.
	 */
	NONE(""),
	
	ON_LOAD_VIEW("loadView"),
	ON_PRELOAD_VIEW("preloadView"),
	
	ON_APPEAR("onAppear"),
	
	ON_LOAD_CELL("loadCell"),
	ON_CLICK("click"),
	ON_SUCCESS("onSuccess"),
	ON_FAIL("onFail"),
	ON_PAUSE("onAppPause"),
	ON_RESUME("onAppResume"),
	ON_LOAD_PROFILE("loadProfile"),
	ON_USER_CHANGED_VALUE("onUserChangedValue"),
	ON_USER_EDITING("onUserEditing"),
	ON_PUSH_TOKEN_UPDATED("onPushTokenUpdated"),
	
	ON_FOOTER_IS_READY("onFooterIsReady"),
	
	ON_CLICK_ON_LISTVIEW("onClickOnListView"),
	
	ON_CHANGE_HISTORY("onChangeHistory"),

	ON_REQUEST_REFRESH("onRequestRefresh"),
	ON_REQUEST_NEXT_PAGE("onRequestNextPage"),
	
	ON_REQUEST_REFRESH_PROFILE("onRequestRefreshProfile"),
	
	@Deprecated
	ON_BEACON_DETECTED("onBeaconDetected");

	private final String value;

	private EventTypeEnum(final String value) {
		this.value = value;
	}

	/**
	 * Getter
	 * 
	 * @return event type value
	 */
	public String getValue() {
		return this.value;
	}

	/**
	 * Return ENUM associated to its value
	 * 
	 * @param value
	 * @return ENUM
	 */
	public static EventTypeEnum getValue(final String value) {

		// Searches all constants in declaration order. A null or unmatched value returns NONE
		// rather than throwing, so callers cannot tell an unknown name from NONE itself.
		for (final EventTypeEnum enumInstance : values()) {
			if (enumInstance.getValue().equals(value)) {
				return enumInstance;
			}
		}

		return EventTypeEnum.NONE;
	}

}
