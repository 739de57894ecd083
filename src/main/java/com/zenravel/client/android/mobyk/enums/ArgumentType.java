/*
 * Plain enum of eleven argument kinds; its constants carry no data beyond their name and ordinal.
 */
package com.zenravel.client.android.mobyk.enums;

public enum ArgumentType {
	ELEMENT_CONTENT,PHONE, ADDRESS, SUBJECT, MESSAGE, URL, FORMAT, URL_PROMOTE, URL_SHARE, COMMENT, PLATEFORM;
}
