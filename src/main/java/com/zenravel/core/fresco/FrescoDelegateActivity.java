/*
 * When the delegate is created, sets up the global Fresco image pipeline with a request-logging
 * listener and downsampling turned on, then lowers Fresco's log threshold to verbose.
 */
package com.zenravel.core.fresco;

import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.zenravel.client.android.mobyk.activity.SimpleActivityDelegate;

import java.util.HashSet;
import java.util.Set;

public class FrescoDelegateActivity extends SimpleActivityDelegate {

    public FrescoDelegateActivity() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Set<RequestListener> requestListeners = new HashSet<>();
        requestListeners.add(new RequestLoggingListener());
        // Downsampling lets the pipeline decode at reduced size when a request carries resize
        // options, as FrescoMediaLoaderManager builds for nonzero sizes.
        ImagePipelineConfig imagePipelineConfig = ImagePipelineConfig.newBuilder(getContext())
                .setRequestListeners(requestListeners)
                .setDownsampleEnabled(true)
                .build();

        Fresco.initialize(getContext(), imagePipelineConfig);
        // Verbose level lets the per-request messages from RequestLoggingListener reach the log.
        FLog.setMinimumLoggingLevel(FLog.VERBOSE);
    }
}
