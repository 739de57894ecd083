/*
 * Gathers connector-related lookups and builds the JSON request sent for a connector action. The
 * loaders delegate to CustomProperties, AssetJsonLoader and the ComponentFactory singleton, and
 * several accept a Context they do not use. buildConnectorJson produces
 * {"request":{"conUid","lang","arguments"}}, and generateargumentJson wraps each argument as
 * {"argument":{"name","value"}}. When the action paginates by token, the page token is appended as
 * one more argument of the same shape.
 */
package com.zenravel.client.android.mobyk.utils;

import android.content.Context;
import android.util.Log;

import com.zenravel.appconnector.mobyt.customiser.IMobytCustomiser;
import com.zenravel.appconnector.model.mobyt.family.MobytFamiliesVo;
import com.zenravel.appconnector.settings.ConnectorSetting;
import com.zenravel.client.android.mobyk.factory.ComponentFactory;
import com.zenravel.client.android.mobyk.object.action.connector.ConnectorAction;
import com.zenravel.client.android.mobyk.object.action.connector.MappingArg;
import com.zenravel.connector.model.settings.Settings;
import com.zenravel.parser.builder.ICustomParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectorUtils {

    private static final String TAG = "ConnectorUtils";

    /**
     * Find Settings with given accountUID.
     *
     * @return Settings found
     */
    public static Settings loadSettingService(final Context pContext, int accountUID) {

        return CustomProperties.getInstance().getAccountSetting(pContext, accountUID);
    }


    public static ConnectorSetting loadConnector(final Context pContext, String uid) throws JSONException {

        // Returns null for a missing or malformed "ConnectorSetting<uid>.json", since the loader
        // catches its own exceptions.
        return AssetJsonLoader.loadConnectorSetting(pContext, uid);
    }

    public static HashMap<Integer, ICustomParser> loadCustomParser(final Context pContext) {
        // The context is ignored, and the parser map comes straight from ComponentFactory.
        return ComponentFactory.getInstance().loadCustomParser();
    }

    /**
     * @deprecated Connector file move inside asset
     * @return ConnectorSetting or null
     */
    @Deprecated
    private static ConnectorSetting loadConnectorFromProperties(final Context context, final String uid)
            throws JSONException {

        // Reads the connector JSON from the property "connector.setting.<uid>". Unlike the asset
        // loader, it expects a top-level "connector" object with no "response"/"result"
        // unwrapping. A missing key throws JSONException to the caller.
        String fileContent = ApplicationUtils.getProperties(context, "connector.setting."+uid);
        ConnectorSetting connector = null;

        if(fileContent != null && fileContent.length() > 0) {

            Log.w(TAG, "[loadConnectorFromProperties] is deprecated, please put connectors " +
                    "setting inside asset folder");

            JSONObject jConnector = new JSONObject(fileContent).getJSONObject("connector");
            connector = new ConnectorSetting(jConnector);
        } else {
            Log.w(TAG, "[loadConnectorFromProperties ]No ConnectorSetting found for uid: "+uid);
        }

        return connector;
    }

    public static MobytFamiliesVo getMobytFamilies(final Context pContext) {
        // The context is ignored, and the families come from the CustomProperties singleton.
        return CustomProperties.getInstance().getMobytFamilies();
    }

    public static IMobytCustomiser loadMobytCustomiser(final Context pContext) {
        IMobytCustomiser mc = null;
        try {
            mc = ComponentFactory.getInstance().loadMobytCustomiser();
        } catch (Exception e) {
            Log.w(TAG, "[loadMobytCustomiser] No MobytCustomiser found");
        }
        return mc;
    }

    public static JSONObject buildConnectorJson(
            final ConnectorAction connectorAction, final String pageToken, final String lang)
            throws JSONException {

        JSONObject jMainConnectorJSON = new JSONObject();
        JSONObject jRequest = new JSONObject();

        jRequest.put("conUid", connectorAction.getConnectorUid());
        jRequest.put("lang", lang);

        // Pagination needs both the "token" paginate mode and a non-null token. With any other
        // mode, the page token is ignored.
        final boolean paginate = "token".equals(connectorAction.getConnectorPaginate()) && pageToken != null;

        // Without connector params, no "arguments" key is written at all, even when paginating.
        if(connectorAction.getConnectorParams() !=null) {
            final List<MappingArg> connectorArguments = connectorAction.getConnectorParams().getArgs();
            // && binds before ||, so the array is built when there are arguments or when
            // paginating. With empty args and token "abc", the result is
            // [{"argument":{"name":"pageToken","value":"abc"}}].
            if(connectorArguments !=null && !connectorArguments.isEmpty() || paginate){

                JSONArray jArguments = new JSONArray();
                if(connectorArguments != null) {
                    for(final MappingArg connectorArgument : connectorArguments){
                        final JSONObject jArgument = generateargumentJson(connectorArgument);
                        jArguments.put(jArgument);
                    }
                }

                // The token goes last, after the mapped arguments, in the same wrapped shape they
                // use.
                if(paginate) {
                    final JSONObject jPageToken = new JSONObject();
                    jPageToken.put("name", "pageToken");
                    jPageToken.put("value", pageToken);

                    final JSONObject jItem = new JSONObject();
                    jItem.put("argument", jPageToken);
                    jArguments.put(jItem);
                }

                jRequest.put("arguments", jArguments);

            }
        }

        jMainConnectorJSON.put("request", jRequest);
        return jMainConnectorJSON;
    }

    /**
     * Builds {"argument":{"name":...,"value":...}}. "value" is left out when the value argument or
     * its translated value is null.
     */
    private static JSONObject generateargumentJson(MappingArg connectorArgument) throws JSONException {
        JSONObject jResult = new JSONObject();
        JSONObject jArgument = new JSONObject();
        jArgument.put("name", connectorArgument.getArgument());
        if (connectorArgument.getValueArgument() != null) {
            if (connectorArgument.getValueArgument().getTranslatedValue() != null) {
                JSONArray jArray = new JSONArray();
                if (connectorArgument.getValueArgument().getTranslatedValue() instanceof JSONArray) {
                    // JSONArray is not a List, copy its items one by one
                    JSONArray jValues = (JSONArray) connectorArgument.getValueArgument().getTranslatedValue();
                    for (int cpt = 0; cpt < jValues.length(); cpt++) {
                        jArray.put(jValues.opt(cpt));
                    }
                    jArgument.put("value", jArray);
                } else if (connectorArgument.getValueArgument().getTranslatedValue() instanceof ArrayList) {
                    @SuppressWarnings("unchecked")
                    List<Object> tabValues = (List<Object>) connectorArgument.getValueArgument().getTranslatedValue();
                    for (int cpt = 0; cpt < tabValues.size(); cpt++) {
                        jArray.put(tabValues.get(cpt));
                    }
                    jArgument.put("value", jArray);
                } else {
                    // Scalars are sent as strings, so the Integer 5 becomes "5".
                    jArgument.put("value", connectorArgument.getValueArgument().getTranslatedValue().toString());
                }
            }
        }
        jResult.put("argument", jArgument);
        return jResult;
    }

}
