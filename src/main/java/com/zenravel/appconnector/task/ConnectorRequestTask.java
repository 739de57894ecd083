/*
 * Runs a connector request on an AsyncTask worker thread, like the local task, but with a
 * MobytFamilyVo family and with no custom delegate, parser or customiser. It logs how long the run
 * took. The constructor stores the request identity and the family. setConnectorSetting and
 * setSettings must be called before executeTask, because doInBackground reads those fields. The
 * start time is taken on the worker thread and read again in onPostExecute, which AsyncTask always
 * runs after doInBackground on the main thread. Success and failure both reach the
 * RequestTaskDelegate under the tag "executeTask".
 */
package com.zenravel.appconnector.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zenravel.appconnector.controller.ConnectorController;
import com.zenravel.appconnector.controller.ConnectorRequest;
import com.zenravel.appconnector.model.mobyt.family.MobytFamilyVo;
import com.zenravel.appconnector.settings.ConnectorSetting;
import com.zenravel.appconnector.task.generic.RequestTask;
import com.zenravel.appconnector.task.generic.RequestTaskDelegate;
import com.zenravel.connector.exception.ConnectorException;
import com.zenravel.connector.model.RequestParam;
import com.zenravel.connector.model.pojo.response.MakeResponse;
import com.zenravel.connector.model.settings.Settings;
import com.zenravel.connector.user.IUserSession;

import java.util.Date;

public class ConnectorRequestTask extends AsyncTask<Integer, String, MakeResponse> {

    private final String TAG = "ConnectorRequestTask";

    private String serverUrl;

    private String conUid;

    private ConnectorController mConnectorController;

    private Integer appId;

    private String token;

    private RequestParam rParams;

    private ConnectorSetting connectorSetting;

    private RequestTaskDelegate requestDelegate;

    private MobytFamilyVo mFamily;

    private Settings settings;

    private ConnectorException mError;

    private IUserSession userSession;

    /**
     * The start timestamp of the run, set in doInBackground. onPostExecute subtracts it from the
     * current time to give the elapsed milliseconds.
     */
    private Date t0;

    public ConnectorRequestTask(Context context, String serverUrl, Integer appId, String conUid, String token, RequestParam rParams,
                                MobytFamilyVo mFamily, IUserSession userSession, ConnectorController connectorController) {

        this.appId = appId;
        this.token = token;
        this.rParams = rParams;
        this.conUid = conUid;
        this.mFamily = mFamily;
        this.serverUrl = serverUrl;
        this.userSession = userSession;

        this.mConnectorController = connectorController;
    }

    public void setConnectorSetting(ConnectorSetting connectorSetting) {
        this.connectorSetting = connectorSetting;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    /**
     * The two ints become params[0] and params[1] in doInBackground. An AsyncTask instance can
     * execute only once.
     */
    public void executeTask(int from, int maxResults) {
        this.execute(from, maxResults);
    }

    public void setRequestDelegate(RequestTaskDelegate requestDelegate) {
        this.requestDelegate = requestDelegate;
    }

    @Override
    protected MakeResponse doInBackground(Integer... params) {
        ConnectorRequest connectorRequest = new ConnectorRequest(mConnectorController);
        MakeResponse response = null;

        // Set before the try block, so that a run which throws still has a start time for the
        // elapsed-time log.
        t0 = new Date();
        try {
            Log.d( TAG, "Connector Started appId: "+appId + ", conUid: "+conUid);
            // The three nulls take the places of the custom delegate, the custom parsers and the
            // mobyt customiser that ConnectorLocalRequestTask can supply.
            response = connectorRequest.executeConnector(appId,
                    params[0], params[1],
                    connectorSetting,
                    rParams,
                    mFamily,
                    settings,
                    null,
                    null,
                    null,
                    userSession);
        } catch (ConnectorException e) {
            e.printStackTrace();
            // The error is kept for onPostExecute, and response stays null, which selects the
            // error branch there.
            mError = e;
        }
        return response;
    }

    @Override
    protected void onPostExecute(MakeResponse result) {
        super.onPostExecute(result);

        // Elapsed time is computed on the main thread, so it includes the wait between the end of
        // doInBackground and the delivery of the result.
        Log.d( TAG, "Connector Finished, time: "+((new Date()).getTime() - t0.getTime()) +"ms" );

        if (requestDelegate != null) {
            if (result != null) {
                requestDelegate.receiveResult("executeTask", result);
            } else {
                // A null response from the connector without an exception also lands here, with
                // mError still null.
                requestDelegate.receiveError("executeTask", RequestTask.RequestTaskErrorType.CONNECTOR_ERROR, mError);
            }
        }
    }
}
