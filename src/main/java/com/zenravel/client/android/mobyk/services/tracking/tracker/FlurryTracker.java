/*
 * Implements ITracker by writing each sendEvent and sendScreen call as one debug log line under
 * the FlurryTracker tag; initTracker keeps neither the context nor the key, so no state carries
 * between calls.
 */
package com.zenravel.client.android.mobyk.services.tracking.tracker;

import android.util.Log;

import com.zenravel.client.android.mobyk.services.tracking.ITracker;

public class FlurryTracker implements ITracker {

    private static final String TAG = "FlurryTracker";

    @Override
    public void initTracker(final Object contextObj, final String trackerApiKey) {
    }


    @Override
    public void sendEvent(final String categoryName, final String actionName, final String labelName) {
        Log.d(TAG, "[sendEvent] category : "+ categoryName + ", action: "+ actionName+ ", label: "+ labelName);
    }

    @Override
    public void sendScreen(String screenName) {
        Log.d(TAG, "[sendScreen] screen : "+ screenName);
    }
}
