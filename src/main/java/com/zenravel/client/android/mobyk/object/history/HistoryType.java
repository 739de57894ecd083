/*
 * Tags an entry as a plain view or as a section link to another context.
 */
package com.zenravel.client.android.mobyk.object.history;

public enum HistoryType {

	SECTION, VIEW;

}
