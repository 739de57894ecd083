/*
 * Sends a mobyt to a connector after resolving, in order, its family, the connector setting and
 * the settings that setting names. collectMobyt first writes the family id and the optional user
 * uid into the mobyt JSON. Next, getConnectorSetting and getSettings each read the shared
 * ConnectorCache, or on a miss ask the resources resolver and continue from its callback.
 * executeConnector then builds and runs a ConnectorLocalRequestTask, whose result goes to the
 * inherited delegate under the key collect/send. A failure at any step goes to makeError, and the
 * chain stops there.
 */
package com.zenravel.client.android.mobyk.services.requestManager.connector;

import android.content.Context;
import android.util.Log;

import com.zenravel.appconnector.controller.ConnectorController;
import com.zenravel.appconnector.model.mobyt.family.MobytFamilyVo;
import com.zenravel.appconnector.settings.ConnectorSetting;
import com.zenravel.appconnector.task.ConnectorLocalRequestTask;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.IResourcesResolver;
import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.factory.ComponentFactory;
import com.zenravel.client.android.mobyk.object.entity.MobytVo;
import com.zenravel.client.android.mobyk.services.requestManager.CollectMobytRequestTask;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTask;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTaskDelegate;
import com.zenravel.client.android.mobyk.utils.ConnectorUtils;
import com.zenravel.client.android.mobyk.utils.RequestParamFactory;
import com.zenravel.connector.exception.ConnectorException;
import com.zenravel.connector.helper.ICustomDelegate;
import com.zenravel.connector.model.RequestParam;
import com.zenravel.connector.model.settings.Settings;
import com.zenravel.connector.user.IUserSession;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectorCollectRequestTask extends CollectMobytRequestTask {

    private static final String TAG = "ConnectorCollectTask";

    /**
     * The process-wide singleton, so lookups that one task stores are visible to every other task.
     */
    private ConnectorCache cache;

    public ConnectorCollectRequestTask(Context context, IUserSession userSession) {
        super(context, userSession);

        cache = ConnectorCache.getInstance();
    }

    @Override
    public void collectMobyt(final IMobyContext context, final int appId, final int famId, String userUid, final MobytVo mobyt, final String connectorUid) {

        JSONObject jsonMobyt = mobyt.getJSON();
        // A JSONException here is only logged, and the steps below still run with whatever was
        // written.
        try {
            jsonMobyt.getJSONObject("mobyt").put("@famId", famId);
            if(userUid != null) {
                jsonMobyt.getJSONObject("mobyt").put("@userUid", userUid);
            }
        } catch (JSONException e) {
            Log.e(TAG, "[collectMobyt] Failed to collect Mobyt, appId : " +appId +", famId: " + famId + ", mobyt: " + mobyt, e);
        }

        // A family fetched from the resolver is passed straight on; on this path, only
        // ConnectorCache.getSettings writes into the cache.
        if(!cache.isFamilyExist(famId))
        {
            context.getResourcesResolver().getFamily(context, famId, new IResourcesResolver.ResourcesResolverCallback<MobytFamilyVo>() {
                @Override
                public void onSuccess(MobytFamilyVo mobytFamiliesVo) {
                    Log.d(TAG, "[collectMobyt][receiveResult] FamilyVo : "+famId );
                    getConnectorSetting(context, appId, mobyt, mobytFamiliesVo, connectorUid);
                }

                @Override
                public void onFailed(Throwable error) {
                    // A failed family lookup ends the chain: the error is wrapped as an internal
                    // error with code 0 and handed to makeError.
                    RequestException requestException = new RequestException("executeTask", RequestTask.RequestTaskErrorType.INTERNAL_ERROR, 0, error.getLocalizedMessage(), error);
                    makeError(requestException);
                }
            });
        } else {
            getConnectorSetting(context, appId, mobyt, cache.getCacheFamilies(famId), connectorUid);
        }
    }

    private void getConnectorSetting(final IMobyContext context, final int appId, final MobytVo mobyt, final MobytFamilyVo mobytFamily, final String connectorUid) {
        // Same cache-or-fetch pattern as for the family; for example, a connectorUid already
        // stored with putConnector goes straight to getSettings without a resolver call.
        if(!cache.isConnectorSettingExist(connectorUid))
        {
            context.getResourcesResolver().getConnector(context, connectorUid, new IResourcesResolver.ResourcesResolverCallback<ConnectorSetting>() {
                        @Override
                        public void onSuccess(ConnectorSetting connectorSetting) {
                            Log.d(TAG, "[getConnectorSetting][receiveResult] connectorUid: " + connectorUid);
                            getSettings(context, appId, mobyt, connectorSetting, mobytFamily);
                        }

                        @Override
                        public void onFailed(Throwable error) {
                            Log.e(TAG, "[getConnectorSetting][receiveError] connectorUid: " + connectorUid + " , error: " + error);
                            RequestException requestException = new RequestException("executeTask", RequestTask.RequestTaskErrorType.INTERNAL_ERROR, 0, error.getLocalizedMessage(), error);
                            makeError(requestException);
                        }
                    }
            );

        } else {
            getSettings(context, appId, mobyt, cache.getCacheConnectorSetting(connectorUid), mobytFamily);
        }
    }

    private void getSettings(final IMobyContext context, final int appId, final MobytVo mobyt, final ConnectorSetting connectorSetting, final MobytFamilyVo mobytFamily) {

        // The connector setting names the settings record it needs through its common settingId,
        // which is also the key of the settings cache.
        final int settingId = connectorSetting.getCommon().getSettingId();

        // On a miss, ConnectorCache.getSettings fetches and stores the settings, then calls
        // requestDelegate; on a hit, the cached value is used directly.
        if(!cache.isIServiceSetting(settingId))
        {
            RequestTaskDelegate requestDelegate = new RequestTaskDelegate() {
                @Override
                public void receiveResult(String key, Object result) {
                    // A null result only logs a warning, and neither executeConnector nor
                    // makeError is called.
                    if (result != null) {
                        Log.d(TAG, "[getSettings][receiveResult] settingID: " + settingId);
                        executeConnector(appId, mobytFamily, mobyt, connectorSetting, (Settings)result);
                    } else {
                        Log.w(TAG, "[getSettings][receiveResult] Failed to get Settings WS, settingID: " + settingId);
                    }
                }

                @Override
                public void receiveError(RequestException error) {
                    Log.e(TAG, "[getSettings][receiveError] Failed to get Settings WS, settingID: " + settingId + ", error: " + error);
                    // ConnectorCache has already wrapped the resolver failure as a
                    // RequestException, so it is passed on unchanged.
                    makeError(error);
                }
            };

            cache.getSettings(context, appId, settingId, requestDelegate);

        } else {
            // The key was present, but the stored value can still be null when an earlier fetch
            // returned null, hence the check below.
            Settings settings = cache.getCacheSetting(connectorSetting.getCommon().getSettingId());
            if(settings != null) {
                executeConnector(appId, mobytFamily, mobyt, connectorSetting, settings);
            } else {
                Log.w(TAG, "[getSettings] Failed to get Settings locally, settingID: " + settingId);
            }
        }
    }

    private void executeConnector(int appId, MobytFamilyVo mobytFamilyVo, MobytVo mobytVo, ConnectorSetting connectorSetting, Settings settings)
    {
        // Builds the connector request from the mobyt, then gets the controller for this connector
        // setting's uid.
        RequestParam requestParam = RequestParamFactory.buildParams(mobytVo);
        ICustomDelegate customContext = ComponentFactory.getInstance().getCustomContext();
        ConnectorController connectorController = ComponentFactory.getInstance().getConnectorController(getContext(), connectorSetting.getCommon().getUid(), null);
        ConnectorLocalRequestTask connectorLocalRequestTask = new ConnectorLocalRequestTask(connectorController, appId, connectorSetting, requestParam, customContext, userSession);
        connectorLocalRequestTask.setMappingFamily(mobytFamilyVo);

        // Parser, customiser, settings and delegate are all set before executeTask is called.
        connectorLocalRequestTask.setCustomParser(ConnectorUtils.loadCustomParser(getContext()));
        connectorLocalRequestTask.setMobytCustomiser(ConnectorUtils.loadMobytCustomiser(getContext()));

        connectorLocalRequestTask.setSettings(settings);
        connectorLocalRequestTask.setRequestDelegate(new com.zenravel.appconnector.task.generic.RequestTaskDelegate() {
            @Override
            public void receiveResult(String param, Object result) {
                // With no delegate set, the result is dropped without an error.
                if (delegate != null) {
                    delegate.receiveResult("collect/send", result);
                }
            }

            @Override
            public void receiveError(String key, com.zenravel.appconnector.task.generic.RequestTask.RequestTaskErrorType errorType, ConnectorException e) {
                // Connector failures become connection errors carrying the connector's own error
                // code and message; the connector's errorType is not carried over.
                RequestException requestException = new RequestException("collect/send", RequestTask.RequestTaskErrorType.CONNEXION_ERROR, e.getCodeError(), e.getMessage());
                makeError(requestException);
            }
        });

        connectorLocalRequestTask.executeTask(0, 0);
    }
}
