package com.zenravel.plugin.context;

import android.content.Context;
import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.utils.ApplicationUtils;
import com.zenravel.plugin.context.model.ScopeTypeEnum;
import com.zenravel.plugin.context.model.VariableDefinitionVo;
import com.zenravel.plugin.path.utils.PathHelper;
import com.zenravel.plugin.proxy.BaseProxy;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ContextProxy class definition.
 */
public class ContextProxy extends BaseProxy {
    /**
     * Name of the proxy
     */
    public static final String NAME = "com.zenravel.plugin.context.ContextProxy";
    /**
     * PARAMS_CONTENT keys
     */
    public static final String PARAMS = "params";
    /**
     * State codes stored under RESULT_STATE: 0 means success and -1 means failure.
     */
    public static final Integer STATE_OK = 0;
    public static final Integer STATE_KO = -1;
    public static final String RESULT_STATE = "error_state";
    @Deprecated
    public static final String STATE_CONTEXT_UPDATED = "com.zenravel.plugin.context.state.updated";
    private static final String TAG = "ContextProxy";
    /**
     * List of all string unique definitions including built in
     */
    protected final Map<String, VariableDefinitionVo> definitions = new HashMap<>();
    /**
     * Application context
     */
    private IContextContainer applicationContext;

    public ContextProxy(String name) {
        super(name);
    }

    /**
     * Retrieve the definitions
     *
     * @return the definitions
     */
    public Map<String, VariableDefinitionVo> getDefinitions() {
        return definitions;
    }

    /**
     * Initialize the context in global state
     *
     * @param context the context
     */
    public void initializeContext(IMobyContext context) throws JSONException {
        JSONObject config = null;
        // A null result means no configuration, so only plugin definitions get loaded.
        String contextContent = ApplicationUtils.getContentOfFile(context.getContext(), getContexPath());

        ContextProxy contextProxy;
        // Definitions are loaded into the proxy registered under NAME, not necessarily into this
        // instance.
        contextProxy = (ContextProxy) CustomContextApiFacade.getInstance().retrieveProxy(ContextProxy.NAME);

        if (contextContent != null) {
            config = new JSONObject(contextContent);

            // Unwraps a server-response envelope so the file can hold either the bare config or
            // response.result.
            if (config.has("response")) {
                config = config.getJSONObject("response").getJSONObject("result");
            }
        }

        //Load context definitions
        contextProxy.loadContextDefinition(context, config);
    }

    /**
     * Update context definition and create global context
     *
     * @param context the current iMoby context
     * @param config  the context configuration
     * @throws JSONException error management
     */
    public void loadContextDefinition(IMobyContext context, JSONObject config)
            throws JSONException {
        // Every load starts from scratch: previous definitions and all application-scope values
        // are dropped.
        definitions.clear();
        applicationContext = new SimpleContext(ScopeTypeEnum.APPLICATION);

        if (config != null) {
            // Throws JSONException if "context" or "variables" is missing from a non-null config.
            JSONObject variablesConf = config.getJSONObject("context").getJSONObject("variables");
            JSONArray varNames = variablesConf.names();

            if (varNames != null) {
                for (int pos = 0; pos < varNames.length(); pos++) {
                    // Each property name under "variables" becomes one definition built from its
                    // JSON object.
                    VariableDefinitionVo definition = new VariableDefinitionVo(varNames.getString(pos), variablesConf.getJSONObject(varNames.getString(pos)));
                    definitions.put(definition.getKey(), definition);
                }
            }
        }

        // Add variable definitions from plugins
        definitions.putAll(context.getPluginVariableDefinitions());
    }

    /**
     * Manually add a definition to the list
     *
     * @param definition the definition
     */
    public void addDefinition(VariableDefinitionVo definition) {
        // The first definition wins here, unlike during loading, where later entries overwrite
        // earlier ones.
        if (!definitions.containsKey(definition.getKey())) {
            definitions.put(definition.getKey(), definition);
        } else {
            Log.d(TAG, "Definition " + definition.getKey() + " already defined");
        }
    }

    /**
     * Get Variable Definition by name
     *
     * @param path : variable name, optionally followed by an index
     * @return VariableDefinitionVo
     */
    public VariableDefinitionVo getVariableDefinitionByName(String path) {
        // Strips any index, e.g. "items[2].name" looks up "items".
        String[] keys = path.split("\\[");
        String simplePath = keys.length > 0 ? keys[0] : path;
        return definitions.get(simplePath);
    }

    /**
     * Get Variable Definition by path
     *
     * @param path : variable path
     * @return VariableDefinitionVo
     */
    public VariableDefinitionVo getVariableDefinitionByPath(String path) {
        String varName = PathHelper.getKeyContextWithPath(path);
        // Returns null when the path yields no variable name.
        return (varName != null) ? getVariableDefinitionByName(varName) : null;
    }

    /**
     * Public access to application context
     *
     * @return the application context
     */
    public IContextContainer getApplicationContext() {
        // Null until loadContextDefinition has run.
        return applicationContext;
    }

    /**
     * Send broadcast notification for variable update
     *
     * @deprecated : sendMessage directly on eventBus
     */
    @Deprecated
    public static void sendContextUpdatedNotification(Context context, String variablePath) {
        ContextUpdateEvent event = new ContextUpdateEvent(variablePath);
        // Posted on the default EventBus; subscribers read the path from the event.
        EventBus.getDefault().post(event);
    }

    /**
     * Return context path
     *
     * @return the context path
     */
    private String getContexPath() {
        // Relative path handed to ApplicationUtils.getContentOfFile.
        return "app/config/context.json";
    }

    /**
     * Return notification message for variable update
     *
     * @return notification name
     * @deprecated (replaced by eventBus)
     */
    @Deprecated
    public static String getStateContextUpdatedNotification() {
        return STATE_CONTEXT_UPDATED;
    }

    public static class ContextUpdateEvent{

        String mVariablePath;

        public ContextUpdateEvent(String variablePath) {
            mVariablePath = variablePath;
        }

        public String getVariablePath() {
            return mVariablePath;
        }
    }
}
