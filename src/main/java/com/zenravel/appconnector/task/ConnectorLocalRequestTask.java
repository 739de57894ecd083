/*
 * Runs one connector request on an AsyncTask worker thread and hands the outcome back on the main
 * thread. The constructor and the setters store the controller, the settings, the mapping family,
 * the custom parsers and the other collaborators in fields. doInBackground reads those fields, so
 * every setter must be called before executeTask. The window passed to executeTask goes straight
 * into ConnectorRequest.executeConnector. A non-null response is sent to the RequestTaskDelegate,
 * and anything else goes to it as a CONNECTOR_ERROR.
 */
package com.zenravel.appconnector.task;

import android.os.AsyncTask;

import com.zenravel.appconnector.controller.ConnectorController;
import com.zenravel.appconnector.controller.ConnectorRequest;
import com.zenravel.appconnector.mobyt.customiser.IMobytCustomiser;
import com.zenravel.appconnector.model.mobyt.family.IFamily;
import com.zenravel.appconnector.settings.ConnectorSetting;
import com.zenravel.appconnector.task.generic.RequestTask;
import com.zenravel.appconnector.task.generic.RequestTaskDelegate;
import com.zenravel.connector.exception.ConnectorException;
import com.zenravel.connector.helper.ICustomDelegate;
import com.zenravel.connector.model.RequestParam;
import com.zenravel.connector.model.pojo.response.MakeResponse;
import com.zenravel.connector.model.settings.Settings;
import com.zenravel.connector.user.IUserSession;
import com.zenravel.parser.builder.ICustomParser;

import java.util.HashMap;

public class ConnectorLocalRequestTask extends AsyncTask<Integer, String, MakeResponse> {

    private ConnectorController mConnectorController;

    private Integer appId;

    private RequestParam rParams;

    private ConnectorSetting connectorSetting;

    private ICustomDelegate customDelegate;

    private HashMap<Integer,ICustomParser> customParser;

    private RequestTaskDelegate requestDelegate;

    private IFamily mFamily;

    private Settings settings;

    /**
     * Written on the worker thread in doInBackground and read on the main thread in onPostExecute.
     * It stays null when the connector returns null without throwing.
     */
    private ConnectorException mError;

    private IMobytCustomiser mobytCustomiser;

    private IUserSession userSession;

    public ConnectorLocalRequestTask(ConnectorController connectorController, Integer appId, ConnectorSetting connectorSetting,
                                     RequestParam rParams, final ICustomDelegate customDelegate, final IUserSession userSession) {
        this.appId = appId;
        this.rParams = rParams;
        this.connectorSetting = connectorSetting;
        this.customDelegate = customDelegate;

        this.userSession = userSession;

        this.mConnectorController = connectorController;
    }

    /**
     * from and maxResults arrive as params[0] and params[1] in doInBackground. AsyncTask lets an
     * instance execute only once, so calling this a second time throws IllegalStateException.
     */
    public void executeTask(int from, int maxResults) {
        this.execute(from, maxResults);
    }

    public void setRequestDelegate(RequestTaskDelegate requestDelegate) {
        this.requestDelegate = requestDelegate;
    }

    public void setMappingFamily(IFamily mFamily) {
        this.mFamily = mFamily;
    }

    public void setCustomParser(HashMap<Integer,ICustomParser> customParser) {
        this.customParser = customParser;
    }

    public void setMobytCustomiser(IMobytCustomiser mobytCustomiser) {
        this.mobytCustomiser = mobytCustomiser;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    @Override
    protected MakeResponse doInBackground(Integer... params) {
        // A new ConnectorRequest is built for each run, around the controller that was passed to
        // the constructor.
        ConnectorRequest connectorRequest = new ConnectorRequest(mConnectorController);
        MakeResponse response = null;
        try {
            // Every optional collaborator is passed as it stands. Any setter that was never called
            // passes null here.
            response = connectorRequest.executeConnector(appId,
                    params[0], params[1],
                    connectorSetting,
                    rParams,
                    mFamily,
                    settings,
                    customDelegate,
                    customParser,
                    mobytCustomiser,
                    userSession);
        } catch (ConnectorException e) {
            e.printStackTrace();
            // The exception is kept, not rethrown, so that onPostExecute can hand it to the
            // delegate. response stays null, and that is what sends the outcome to receiveError.
            mError = e;
        }
        return response;
    }

    @Override
    protected void onPostExecute(MakeResponse result) {
        super.onPostExecute(result);

        // Without a delegate the result or the error is dropped.
        if (requestDelegate != null) {
            if (result != null) {
                requestDelegate.receiveResult("executeTask", result);
            } else {
                // A null result with no exception also ends up here, with a null error argument.
                requestDelegate.receiveError("executeTask", RequestTask.RequestTaskErrorType.CONNECTOR_ERROR, mError);
            }
        }
    }
}
