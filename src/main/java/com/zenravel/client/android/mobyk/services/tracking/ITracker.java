/*
 * Contract for an analytics backend: set it up with a context and key, then report screen views
 * and category/action/label events.
 */
package com.zenravel.client.android.mobyk.services.tracking;

public interface ITracker {
    void initTracker(Object applicationContext, String trackerKey);

    void sendScreen(String screenId);

    void sendEvent(String category, String action, String label);

}
