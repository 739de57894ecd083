/*
 * Contract for loading a ConnectorSetting by string id, which LocalConnectorTask treats as a
 * connector name; the result goes to success and any error goes to failed.
 */
package com.zenravel.core.data.task;

import com.zenravel.appconnector.settings.ConnectorSetting;
import com.zenravel.client.android.mobyk.activity.IMobyContext;

public interface ILoaderConnectorsTask {

    public interface ILoaderConnectorTaskListener {

        void success(ConnectorSetting oSettings);

        void failed(Throwable e);
    }

    public void loadConnector(IMobyContext context, String moduleId, ILoaderConnectorTaskListener listener) ;
}
