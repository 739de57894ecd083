/*
 * Two-value enum of tracker providers, with no data beyond name and ordinal.
 */
package com.zenravel.client.android.mobyk.enums;

public enum TrackerProvider {
	GOOGLE_ANALYTICS, FLURRY;

}
