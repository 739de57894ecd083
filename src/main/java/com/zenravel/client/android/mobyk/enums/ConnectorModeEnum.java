/*
 * Three-value enum of connector modes, with no data beyond name and ordinal.
 */
package com.zenravel.client.android.mobyk.enums;

public enum ConnectorModeEnum {
	REMOTE_SERVER, DEV_CLIENT, PROD;
}
