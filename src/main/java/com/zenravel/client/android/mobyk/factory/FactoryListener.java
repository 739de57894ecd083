/*
 * Declares one callback method, objectIsConstruct, taking any Object.
 */
package com.zenravel.client.android.mobyk.factory;

public interface FactoryListener {
	void objectIsConstruct(Object myObject);
}
