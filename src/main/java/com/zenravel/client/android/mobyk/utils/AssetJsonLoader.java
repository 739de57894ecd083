/*
 * Reads JSON descriptors bundled under the app's "app/connectors/" assets and turns them into
 * account settings, connector settings or content families. Each loader gets the raw text from
 * AssetReaderUtil and parses it. When the root has a "response" key, it descends to
 * "response"."result", so both wrapped reply-style files and bare objects are accepted. The public
 * methods return null rather than throwing when a file is missing, empty or malformed, and they
 * log the cause, so callers must check for null.
 */
package com.zenravel.client.android.mobyk.utils;

import android.content.Context;
import android.util.Log;

import com.zenravel.appconnector.model.mobyt.family.MobytFamiliesVo;
import com.zenravel.appconnector.settings.ConnectorSetting;
import com.zenravel.appconnector.settings.JsonSettings;
import com.zenravel.connector.model.settings.Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetJsonLoader {

    private static final String TAG = "AssetJsonLoader";

    /**
     * Loads "RequestSetting<accountUID>.json" and combines it with the custom settings held by the
     * CustomProperties singleton. For example, uid 3 reads "app/connectors/RequestSetting3.json".
     */
    public static Settings getAccountSettings(Context context, int accountUID) {

        JSONObject accountSettingsJson = loadAssetFile(context, "app/connectors/" + "RequestSetting"+accountUID+".json");

        if (accountSettingsJson != null) {
            try {
                // A "response" object without a nested "result" object throws JSONException here,
                // which is logged and leads to null.
                if (accountSettingsJson.has("response")) {
                    accountSettingsJson = accountSettingsJson.getJSONObject("response").getJSONObject("result");
                }
                return new JsonSettings(accountSettingsJson, CustomProperties.getInstance().getCustomSettings());
            } catch (JSONException e) {
                Log.e(TAG, "[getSettings] Failed to build get Settings :  " + "app/connectors/" + "RequestSetting"+accountUID+".json", e);
            }
        }
        return null;
    }

    /**
     * Returns null both when the asset cannot be read and when its text is empty or is not a JSON
     * object. The parse error is logged without its stack trace.
     */
    private static JSONObject loadAssetFile(Context pContext, String pAssetFilePath) {

        String accountSettingsFileContent = AssetReaderUtil.getContentOfFile(pContext, pAssetFilePath);
        JSONObject json = null;

        if (accountSettingsFileContent != null && accountSettingsFileContent.length() > 0) {

            try {
                json = new JSONObject(accountSettingsFileContent);
            } catch (JSONException e) {
                Log.e(TAG, "[loadAssetFile] Failed to load file, path : " + pAssetFilePath);
            }
        }

        return json;
    }

    /**
     * The broad catch covers parsing, the unwrap and a missing "connector" key, so any of these
     * yields null instead of an exception.
     */
    public static ConnectorSetting loadConnectorSetting(Context pContext, String pUid) {

        ConnectorSetting cSetting = null;
        try {
            String connectorSettingFileContent = AssetReaderUtil.getContentOfFile(pContext, "app/connectors/ConnectorSetting"+pUid+".json");

            if (connectorSettingFileContent != null && connectorSettingFileContent.length() > 0) {

                JSONObject jConnectorSetting = new JSONObject(connectorSettingFileContent);

                JSONObject jConnectorSettingResponse;
                if (jConnectorSetting.has("response")) {
                    jConnectorSettingResponse = jConnectorSetting.getJSONObject("response").getJSONObject("result");
                } else {
                    jConnectorSettingResponse = jConnectorSetting;
                }

                JSONObject jConnector = jConnectorSettingResponse.getJSONObject("connector");

                cSetting = new ConnectorSetting(jConnector);
            }
        } catch(Exception e) {
            Log.e(TAG, "[getAccountSetting] failed to get ConnectorSetting, uid: "+pUid, e);
        }
        return cSetting;
    }


    /**
     * Goes through ConnectorUtils.loadConnector, which calls back into loadConnectorSetting.
     * Because that method catches its own exceptions, a null result is what signals failure here.
     */
    public static ConnectorSetting getConnector(final Context pContext, final String uid) {
        ConnectorSetting connector = null;

        try {
            connector = ConnectorUtils.loadConnector(pContext, uid);
        } catch (JSONException e) {
            Log.e(TAG, "[getConnector] failed to get ConnectorSetting, uid: "+uid, e);
        }
        return connector;
    }


    public static MobytFamiliesVo loadMobytFamilies(final Context pContext) {

        MobytFamiliesVo mobytFamilyVo = null;
        String families = AssetReaderUtil.getContentOfFile(pContext, "app/connectors/" + "ConnectorContentDesc.json");

        if (families != null && families.length() > 0) {
            JSONObject jFam;
            try {
                jFam = new JSONObject(families);

                // An empty object "{}" skips construction and returns null without any log.
                if (jFam.length() > 0) {

                    if (jFam.has("response")) {
                        jFam = jFam.getJSONObject("response").getJSONObject("result");
                    }

                    mobytFamilyVo = new MobytFamiliesVo(jFam);
                }
            } catch (JSONException e) {
                Log.e(TAG, "[loadMobytFamilies] failed to load content families", e);
            }
        } else {
            // Also reached when the read itself failed, because AssetReaderUtil returns null for
            // an asset it cannot open.
            Log.w(TAG, "app/connectors/" + "ConnectorContentDesc.json not found");
        }
        return mobytFamilyVo;
    }
}
