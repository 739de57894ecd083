/*
 * Loads a ConnectorSetting by connector name through ConnectorUtils and reports it to the listener
 * before returning.
 */
package com.zenravel.core.data.task.impl.local;

import com.zenravel.appconnector.settings.ConnectorSetting;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.utils.ConnectorUtils;
import com.zenravel.core.data.task.ILoaderConnectorsTask;

import org.json.JSONException;

public class LocalConnectorTask implements ILoaderConnectorsTask {

    @Override
    public void loadConnector(IMobyContext context, String connectorName, ILoaderConnectorTaskListener listener) {
        try {

            ConnectorSetting connectorSetting = ConnectorUtils.loadConnector(context.getContext(),connectorName);

            // A missing connector is raised as a MobyKException so that it reaches failed instead
            // of being passed to success as null.
            if (connectorSetting == null) {
                throw new MobyKException("Connector not found");
            }
            listener.success(connectorSetting);
        } catch (JSONException | MobyKException e) {
            listener.failed(e);
        }
    }
}
