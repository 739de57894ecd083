/*
 * An IntentService that sends analytics calls on its worker thread. Each intent names a configured
 * tracker by TRACKER_UID. MobyKApplication resolves that id to a TrackerVo, then to an ITracker by
 * key and provider. The intent action picks a single event read from extras, a batch of events
 * read from a list of Bundles under EXTRA_BUNDLE, or a screen view. When the application is of
 * another type, or either lookup fails, the intent is logged as a warning and dropped.
 */
package com.zenravel.client.android.mobyk.services.tracking;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zenravel.client.android.mobyk.activity.MobyKApplication;
import com.zenravel.client.android.mobyk.object.tracking.event.TrackerVo;

import java.util.List;

public class TrackingAnalyticsService extends IntentService {
    public static final String ACTION_SCREEN = "com.zenravel.client.android.mobyk.services.tracking.SCREEN";
    public static final String ACTION_EVENT = "com.zenravel.client.android.mobyk.services.tracking.EVENT";
    /**
     * The intent carries a list of Bundles under EXTRA_BUNDLE, each using the same category,
     * action and label keys as a single event.
     */
    public static final String COLLECTION_ACTION_EVENT = "com.zenravel.client.android.mobyk.services.tracking.collection.EVENT";

    public static final String TRACKER_UID = "com.zenravel.client.android.mobyk.services.tracking.TRACKER_UID";
    public static final String EXTRA_SCREEN_TAG = "com.zenravel.client.android.mobyk.services.tracking.SCREEN_TAG";

    public static final String EXTRA_CATEGORY = "com.zenravel.client.android.mobyk.services.tracking.CATEGORY";
    public static final String EXTRA_ACTION = "com.zenravel.client.android.mobyk.services.tracking.ACTION";
    public static final String EXTRA_LABEL = "com.zenravel.client.android.mobyk.services.tracking.LABEL";
    public static final String EXTRA_CUSTOM = "com.zenravel.client.android.mobyk.services.tracking.CUSTOM";

    public static final String EXTRA_BUNDLE = "com.zenravel.client.android.mobyk.services.tracking.BUNDLE";
    private static final String TAG = "TrackingAnalyticsServic";

    public TrackingAnalyticsService() {
        super("TrackingAnalyticsService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Null intents are ignored.
        if (intent != null) {
            processIntent(intent);
        }
    }

    private void processIntent(Intent intent) {
        String action = intent.getAction();
        if (getApplication() instanceof MobyKApplication) {
            // Lookup has two steps: first the tracker configuration by uid, then the live tracker
            // built from its key and provider.
            TrackerVo tracker = ((MobyKApplication) getApplication()).findTracker(intent.getStringExtra(TRACKER_UID));
            if (tracker != null) {
                ITracker tracker1 = ((MobyKApplication) getApplication()).getTracker(tracker.getKey(), tracker.getProvider());
                if (tracker1 != null) {
                    if (ACTION_EVENT.equals(action)) {
                        tracker1.sendEvent(intent.getStringExtra(EXTRA_CATEGORY), intent.getStringExtra(EXTRA_ACTION), intent.getStringExtra(EXTRA_LABEL));
                    } else if (COLLECTION_ACTION_EVENT.equals(action)) {
                        // Events are sent in list order, one sendEvent call per bundle.
                        List<Bundle> bundles = intent.getExtras().getParcelableArrayList(EXTRA_BUNDLE);
                        for (Bundle bundle : bundles) {
                            tracker1.sendEvent(bundle.getString(EXTRA_CATEGORY), bundle.getString(EXTRA_ACTION), bundle.getString(EXTRA_LABEL));
                        }
                    } else if (ACTION_SCREEN.equals(action)) {
                        tracker1.sendScreen(intent.getStringExtra(EXTRA_SCREEN_TAG));
                    }
                } else {
                    Log.w(TAG, "Tracker not found, ignore tracking");
                }

            } else {
                Log.w(TAG, "Tracker not configured, ignore tracking");
            }
        } else {
            Log.w(TAG, "Application is not instance of MobyKApplication, ignore tracking");
        }
    }
}
