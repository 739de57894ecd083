/*
 * Sends a mobyt to a connector, using the shared ConnectorCache or the resources resolver only for
 * the family lookup. collectMobyt writes the family id and the optional user uid into the mobyt
 * JSON, resolves the family, then calls executeConnector. That method reads the connector setting
 * from CustomProperties and its settings from ConnectorUtils.loadSettingService, instead of using
 * the connector and settings caches. The built ConnectorLocalRequestTask reports its result to the
 * inherited delegate under collect/send and reports failures through makeError.
 */
package com.zenravel.client.android.mobyk.services.requestManager.connector;

import android.content.Context;
import android.util.Log;

import com.zenravel.appconnector.controller.ConnectorController;
import com.zenravel.appconnector.model.mobyt.family.MobytFamilyVo;
import com.zenravel.appconnector.settings.ConnectorSetting;
import com.zenravel.appconnector.task.ConnectorLocalRequestTask;
import com.zenravel.appconnector.task.generic.RequestTaskDelegate;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.IResourcesResolver;
import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.factory.ComponentFactory;
import com.zenravel.client.android.mobyk.object.entity.MobytVo;
import com.zenravel.client.android.mobyk.services.requestManager.CollectMobytRequestTask;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTask;
import com.zenravel.client.android.mobyk.utils.ConnectorUtils;
import com.zenravel.client.android.mobyk.utils.CustomProperties;
import com.zenravel.client.android.mobyk.utils.RequestParamFactory;
import com.zenravel.connector.exception.ConnectorException;
import com.zenravel.connector.helper.ICustomDelegate;
import com.zenravel.connector.model.RequestParam;
import com.zenravel.connector.user.IUserSession;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectorProdCollectRequestTask extends CollectMobytRequestTask {

    private static final String TAG = "ProdConnectorCollectTsk";

    private ConnectorCache cache;

    public ConnectorProdCollectRequestTask(Context context, IUserSession userSession) {
        super(context, userSession);

        cache = ConnectorCache.getInstance();
    }

    @Override
    public void collectMobyt(final IMobyContext context, final int appId, final int famId, String userUid, final MobytVo mobyt, final String connectorUid) {

        JSONObject jsonMobyt = mobyt.getJSON();
        // A JSONException is only printed, and collection continues.
        try {
            jsonMobyt.getJSONObject("mobyt").put("@famId", famId);
            if(userUid != null) {
                jsonMobyt.getJSONObject("mobyt").put("@userUid", userUid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A fetched family goes straight to executeConnector and is not added to the cache by this
        // code.
        if(!cache.isFamilyExist(famId))
        {
            context.getResourcesResolver().getFamily(context, famId, new IResourcesResolver.ResourcesResolverCallback<MobytFamilyVo>() {
                @Override
                public void onSuccess(MobytFamilyVo mobytFamiliesVo) {
                    executeConnector(appId, mobytFamiliesVo, mobyt, connectorUid);
                }

                @Override
                public void onFailed(Throwable error) {
                    // Family lookup failures become internal errors with code 0.
                    RequestException requestException = new RequestException("executeTask", RequestTask.RequestTaskErrorType.INTERNAL_ERROR, 0, error.getLocalizedMessage(), error);
                    makeError(requestException);
                }
            });
        } else {
            executeConnector(appId, cache.getCacheFamilies(famId), mobyt, connectorUid);
        }

    }

    private void executeConnector(int appId, MobytFamilyVo mobytFamilyVo, MobytVo mobytVo, String connectorUid)
    {
        // Everything from building the request to executeTask sits in one try, so any exception
        // raised on the way is caught below and reported, including a NullPointerException at
        // getCommon when the connector setting is null.
        try {
            RequestParam requestParam = RequestParamFactory.buildParams(mobytVo);
            ICustomDelegate customContext = ComponentFactory.getInstance().getCustomContext();
            ConnectorController connectorController = ComponentFactory.getInstance().getConnectorController(getContext(), connectorUid, null);
            ConnectorSetting connectorSetting = CustomProperties.getInstance().getConnectorSettings(getContext(), connectorUid);
            ConnectorLocalRequestTask connectorLocalRequestTask = new ConnectorLocalRequestTask(connectorController, appId, connectorSetting, requestParam, customContext, userSession);
            connectorLocalRequestTask.setMappingFamily(mobytFamilyVo);

            connectorLocalRequestTask.setCustomParser(ConnectorUtils.loadCustomParser(getContext()));
            connectorLocalRequestTask.setMobytCustomiser(ConnectorUtils.loadMobytCustomiser(getContext()));

            // Settings are loaded on each call from the connector setting's settingId, not read
            // from ConnectorCache.
            connectorLocalRequestTask.setSettings(ConnectorUtils.loadSettingService(getContext(), connectorSetting.getCommon().getSettingId()));
            connectorLocalRequestTask.setRequestDelegate(new RequestTaskDelegate() {
                @Override
                public void receiveResult(String param, Object result) {
                    // Without a delegate the result is dropped.
                    if (delegate != null) {
                        delegate.receiveResult("collect/send", result);
                    }
                }

                @Override
                public void receiveError(String key, com.zenravel.appconnector.task.generic.RequestTask.RequestTaskErrorType errorType, ConnectorException e) {
                    // Connector failures are reported as connection errors that carry the
                    // connector's code and message.
                    RequestException requestException = new RequestException("collect/send", RequestTask.RequestTaskErrorType.CONNEXION_ERROR, e.getCodeError(), e.getMessage());
                    makeError(requestException);
                }
            });

            connectorLocalRequestTask.executeTask(0, 0);
        } catch (Exception e) {
            // Reported under collect/send like connector failures, but as an internal error with
            // code 0 and the original exception attached.
            Log.e(TAG,"[executeConnector] Failed to execute task, appId : " +appId + ", connectorUid : " + connectorUid, e);
            RequestException requestException = new RequestException("collect/send", RequestTask.RequestTaskErrorType.INTERNAL_ERROR, 0, e.getLocalizedMessage(), e);
            makeError(requestException);
        }
    }
}
