/*
 * Reads tracking configuration from app/analytics/tracking.json and wraps the parsed object in a
 * TrackingConfVo for success. Any JSONException raised while parsing or building it goes to
 * failed.
 */
package com.zenravel.core.data.task.impl.local;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.object.tracking.TrackingConfVo;
import com.zenravel.client.android.mobyk.utils.ApplicationUtils;
import com.zenravel.core.data.task.ILoaderTrackerConfigTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalTrackerConfigTask implements ILoaderTrackerConfigTask {

    @Override
    public void loadTrackerConfigTask(IMobyContext context, ILoaderTrackerConfigTaskListener listener) {
        String content = ApplicationUtils.getContentOfFile(context.getContext(), "app/analytics/tracking.json");
        if (content != null) {
            try {
                JSONObject json = new JSONObject(content);
                listener.success(new TrackingConfVo(json));
            } catch (JSONException e) {
                listener.failed(e);

            }

        } else {
            // A missing file is reported as success with null rather than as a failure, so callers
            // must treat null as no tracking configuration.
            listener.success(null);

        }
    }
}
