/*
 * Reads the Mobyt families from ConnectorUtils with the Android context and passes whatever is
 * returned to success unchanged; failed is never called here.
 */
package com.zenravel.core.data.task.impl.local;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.utils.ConnectorUtils;
import com.zenravel.core.data.task.ILoaderFamiliesTask;

public class LocalLoaderFamiliesTask implements ILoaderFamiliesTask {

    @Override
    public void loadFamilies(IMobyContext context, IloaderFamiliesTaskListener listener) {
        listener.success(ConnectorUtils.getMobytFamilies(context.getContext()));
    }
}
