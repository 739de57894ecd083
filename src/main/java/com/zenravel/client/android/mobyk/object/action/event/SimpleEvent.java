/*
 * A concrete Event with no added state, built from a string event type and a subscriber.
 */
package com.zenravel.client.android.mobyk.object.action.event;

public class SimpleEvent extends Event {

	public SimpleEvent(String mEventType, ISubscriber subscriber) {
		super(mEventType, subscriber);
	}

}
