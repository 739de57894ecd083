/*
 * Holds in-memory lookups that every caller shares through one instance: mobyt families keyed by
 * family uid, connector settings keyed by connector id, and settings keyed by setting id.
 * putFamilies loads families in bulk and putConnector adds connector settings. Settings enter only
 * through getSettings, which asks the context's resources resolver and stores the answer before
 * handing it to the delegate. Callers use the exist checks to choose between a cached read and a
 * remote fetch.
 */
package com.zenravel.client.android.mobyk.services.requestManager.connector;

import android.util.Log;

import com.zenravel.appconnector.model.mobyt.family.MobytFamiliesVo;
import com.zenravel.appconnector.model.mobyt.family.MobytFamilyVo;
import com.zenravel.appconnector.settings.ConnectorSetting;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.IResourcesResolver;
import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTask;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTaskDelegate;
import com.zenravel.connector.model.settings.Settings;

import java.util.HashMap;

/**
 * Cache of families, connector settings and settings used by connector tasks
 */
public class ConnectorCache {

    private static final String TAG = "ConnectorManager";

    /**
     * Created by the first getInstance call; later calls return the same object, so every task
     * reads and writes one cache.
     */
    private static ConnectorCache instance;

    private HashMap<Integer, MobytFamilyVo> families = new HashMap<>();

    private HashMap<String, ConnectorSetting> connectorSettings = new HashMap<>();

    private HashMap<Integer, Settings> settings = new HashMap<>();

    public static ConnectorCache getInstance() {
        if(instance == null) {
            instance = new ConnectorCache();
        }

        return instance;
    }

    private ConnectorCache(){}

    public boolean isFamilyExist(Integer famId) {
        return families.containsKey(famId);
    }

    public boolean isConnectorSettingExist(String connectorId) {
        return connectorSettings.containsKey(connectorId);
    }

    /**
     * This is also true when getSettings stored a null Settings, so callers that read the value
     * afterwards still check for null.
     */
    public boolean isIServiceSetting(Integer settingId) {
        return settings.containsKey(settingId);
    }

    public MobytFamilyVo getCacheFamilies(Integer famId) {
        return families.get(famId);
    }

    public void putConnector(String connectorId, ConnectorSetting connector) {
        connectorSettings.put(connectorId, connector);
    }

    /**
     * Replaces the whole map rather than merging, so families missing from the new list are
     * dropped. Each family is keyed by its family attribute uid; when two families share a uid,
     * the later one overwrites the earlier.
     */
    public void putFamilies(MobytFamiliesVo mobytFamiliesVo) {
        families = new HashMap<Integer, MobytFamilyVo>();
        for (MobytFamilyVo familyToSave : mobytFamiliesVo.getMobytFamilies()) {
            families.put(familyToSave.getFamilyAttribute().getUid(), familyToSave);
        }
    }

    public Settings getCacheSettings(Integer settingId) {
        return settings.get(settingId);
    }

    public void getSettings(final IMobyContext context, int appId, final int settingId, final RequestTaskDelegate delegate) {
        context.getResourcesResolver().getConnectorSettings(context, settingId, new IResourcesResolver.ResourcesResolverCallback<Settings>() {
            @Override
            public void onSuccess(Settings resources) {
                // The value is stored before the delegate runs, so code called back from
                // receiveResult already finds it in the cache; on failure nothing is stored.
                settings.put(settingId, resources);
                delegate.receiveResult("connector/settings/setting", resources);
            }

            @Override
            public void onFailed(Throwable error) {
                // Resolver failures reach the delegate as internal errors with code -1 and the
                // resolver's message.
                RequestException requestException = new RequestException("connector/settings/setting", RequestTask.RequestTaskErrorType.INTERNAL_ERROR, -1, error.getMessage(), error);
                delegate.receiveError(requestException);
            }
        });
    }

    public Settings getCacheSetting(Integer settingId) {
        return settings.get(settingId);
    }

    public ConnectorSetting getCacheConnectorSetting(String connectorId) {
        return connectorSettings.get(connectorId);
    }

    /**
     * Unlike putFamilies, this adds to the existing map, so families not in the new list are kept.
     */
    private void fillFamilies(MobytFamiliesVo mobytFamiliesVo) {
        if(families != null) {
            for (MobytFamilyVo familyToSave : mobytFamiliesVo.getMobytFamilies()) {
                families.put(familyToSave.getFamilyAttribute().getUid(), familyToSave);
            }
        } else {
            Log.w(TAG, "[fillFamilies] families is null");
        }
    }
}
