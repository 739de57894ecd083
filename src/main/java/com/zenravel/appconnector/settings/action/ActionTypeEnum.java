/*
 * The two kinds an action setting can be.
 */
package com.zenravel.appconnector.settings.action;

public enum ActionTypeEnum {
	COLLECT,
	SEARCH;
}
