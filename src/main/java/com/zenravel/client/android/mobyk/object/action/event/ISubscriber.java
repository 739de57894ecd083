/*
 * Supplies the id that, joined with an event type, keys registered event scripts.
 */
package com.zenravel.client.android.mobyk.object.action.event;

public interface ISubscriber {
	String getSubscriberId();
}
