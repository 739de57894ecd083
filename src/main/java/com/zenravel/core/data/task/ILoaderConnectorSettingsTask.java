/*
 * Contract for loading connector Settings for a numeric module id within a moby context, with the
 * result or error delivered through the listener's success or failed callbacks.
 */
package com.zenravel.core.data.task;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.connector.model.settings.Settings;

public interface ILoaderConnectorSettingsTask {

    public interface ILoaderSettingTaskListener {

        void success(Settings oSettings);

        void failed(Throwable e);
    }

    public void loadConnectorSettings(IMobyContext context, int moduleId, ILoaderSettingTaskListener listener) ;
}
