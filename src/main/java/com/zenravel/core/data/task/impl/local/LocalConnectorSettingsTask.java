/*
 * Loads connector Settings through ConnectorUtils from the Android context and module id. The
 * listener is called directly, before the method returns.
 */
package com.zenravel.core.data.task.impl.local;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.utils.ConnectorUtils;
import com.zenravel.connector.model.settings.Settings;
import com.zenravel.core.data.task.ILoaderConnectorSettingsTask;

public class LocalConnectorSettingsTask implements ILoaderConnectorSettingsTask {

    @Override
    public void loadConnectorSettings(IMobyContext context, int moduleId, ILoaderSettingTaskListener listener) {
        try {

            Settings oSettings = ConnectorUtils.loadSettingService(context.getContext(),moduleId);

            // A null result is turned into a MobyKException so that the listener gets failed
            // rather than success with null.
            if (oSettings == null) {
                throw new MobyKException("Settings not found");
            }
            listener.success(oSettings);
        } catch (MobyKException e) {
            listener.failed(e);
        }
    }
}
