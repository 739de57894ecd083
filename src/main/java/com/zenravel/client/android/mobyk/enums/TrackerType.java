/*
 * Two-value enum of tracker types, with no data beyond name and ordinal.
 */
package com.zenravel.client.android.mobyk.enums;

public enum TrackerType {
	ZENRAVEL, CLIENT;

}
