/*
 * Single-constant enum, LOAD_MOBYT, with no fields or lookup.
 */
package com.zenravel.client.android.mobyk.enums;

public enum CommandEnum {
	LOAD_MOBYT;
}
