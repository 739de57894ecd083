/*
 * Contract for loading tracking configuration as a TrackingConfVo; loadTrackerConfigTask hands the
 * result to success and any error to failed.
 */
package com.zenravel.core.data.task;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.object.tracking.TrackingConfVo;

public interface ILoaderTrackerConfigTask {

    public interface ILoaderTrackerConfigTaskListener {

        void success(TrackingConfVo oTrackingVo);

        void failed(Throwable e);
    }

    public void loadTrackerConfigTask(IMobyContext context, ILoaderTrackerConfigTaskListener listener);
}
