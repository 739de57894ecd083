/*
 * Implements ITracker by writing debug log lines; initTracker keeps the API key, and each
 * sendEvent line includes it, while sendScreen lines do not.
 */
package com.zenravel.client.android.mobyk.services.tracking.tracker;

import android.util.Log;

import com.zenravel.client.android.mobyk.services.tracking.ITracker;

public class GATracker implements ITracker {

    private static final String TAG = "GATracker";

    /**
     * Null until initTracker runs, so events logged before that print id:null.
     */
    private String id;

    @Override
    public void initTracker(Object contextObj, final String trackerApiKey) {
        Log.d(TAG, "[initTracker]");
        id = trackerApiKey;
    }

    @Override
    public void sendEvent(final String categoryName, final String actionName, final String labelName) {
        Log.d(TAG, "[sendEvent] id:" + id + ", category : " + categoryName + ", action: " + actionName + ", label: " + labelName);
    }

    @Override
    public void sendScreen(final String screenName) {
        Log.d(TAG, "[sendScreen] screen : " + screenName);
    }
}
