package com.zenravel.client.android.mobyk.object.action.event;

/**
 * Base for published events. Its id pairs the type with the subscriber, so each subscriber holds
 * at most one script list per type.
 */
public abstract class Event {
	String mEventType;

	ISubscriber subscriber;

	
	public Event(String mEventType, ISubscriber subscriber){
		this.mEventType = mEventType;
		this.subscriber = subscriber;
	}
	
	@Deprecated
	public Event(EventTypeEnum eventType, ISubscriber subscriber){
		this.mEventType = eventType.getValue();
		this.subscriber = subscriber;
	}
	
	/**
	 * Event Registration, Unregistration and filtering rely on the event type
	 * and subscriber's id pair
	 * 
	 * @return the event id
	 */
	public String getEventId() {
		return generateEventId(mEventType, subscriber);
	}

	/**
	 * Event's id are a combination of the event type and the subscriber id.
	 * They're like that : eventType|subscriberId.
	 * 
	 * @param eventType
	 * @param subscriber
	 * @return the eventId toString()
	 */
	public static String generateEventId(String eventType, ISubscriber subscriber) {
		// For example, type "click" and subscriber id "42" give "click|42". A null subscriber
		// throws NullPointerException, and a null type gives "null|42".
		return eventType + "" + '|' + subscriber.getSubscriberId();
	}

	/**
	 * Generate keys for the EventHandler
	 * 
	 * @param eventType
	 * @param subscriber
	 * @return the events id
	 */
	public static String generateEventId(EventTypeEnum eventType, ISubscriber subscriber) {
		return generateEventId(eventType.getValue(), subscriber);
	}

	public String getEventType() {
		return mEventType;
	}
	
	public  ISubscriber getSubscriber(){
		return subscriber;
	}

	
	
}
