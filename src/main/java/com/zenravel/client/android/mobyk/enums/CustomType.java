/*
 * Four-value enum of custom kinds, with no data beyond name and ordinal.
 */
package com.zenravel.client.android.mobyk.enums;

public enum CustomType {
	MODULE, ELEMENT, ACTION, COMMAND;
}
