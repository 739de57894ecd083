/*
 * Two-value mode enum, DEV and PROD, with no data beyond name and ordinal.
 */
package com.zenravel.client.android.mobyk.enums;

public enum TracepotModeEnum {
	DEV, PROD;

}
