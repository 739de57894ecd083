/*
 * Loads the application's plugins from static int resource fields of a given class, checks their
 * protocol, version, required set and dependencies, and merges their extension aliases and
 * settings with application override files. loadPlugins must run first, because it creates every
 * shared map and fills them in a fixed order; the lookup methods only read those maps afterwards.
 * Extension aliases map a lowercase plugin id to class names that getCustomClass and
 * getCustomObject instantiate by reflection. Settings map a lowercase plugin id to values read
 * through typed getters. Variable access is routed to one context container per plugin, picked
 * from the variable key's prefix.
 */
package com.zenravel.client.android.mobyk.plugin;

import android.content.Context;
import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IActivityDelegate;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.SimpleActivityDelegate;
import com.zenravel.client.android.mobyk.exception.BadProtocolException;
import com.zenravel.client.android.mobyk.exception.CoreError;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.exception.PluginError;
import com.zenravel.client.android.mobyk.exception.SettingsException;
import com.zenravel.client.android.mobyk.object.IPluginConfig;
import com.zenravel.client.android.mobyk.object.PluginConfigVo;
import com.zenravel.client.android.mobyk.utils.BuildConfigUtil;
import com.zenravel.client.android.mobyk.utils.JsonUtil;
import com.zenravel.client.android.mobyk.utils.PluginUtil;
import com.zenravel.client.android.mobyk.utils.PropertiesUtil;
import com.zenravel.plugin.context.IContextContainer;
import com.zenravel.plugin.context.IManualContainer;
import com.zenravel.plugin.context.MacroContext;
import com.zenravel.plugin.context.model.ScopeTypeEnum;
import com.zenravel.plugin.context.model.VariableDefinitionVo;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginManager implements IResolverClass, IPluginSettings, IManualContainer {

    private static final String TAG = "PluginManager";
    /**
     * MKEnv value
     */
    private String mMKEnv = null;
    /**
     * A list of plugin configuration for notify the developper new plugin or change of version
     */
    protected Map<String, IPluginConfig> mPluginConfigs;
    /**
     * The list of all plugin use by the application
     */
    protected List<Plugin> plugins;
    /**
     * pluginsExtensions map each plugin with his own extensions
     */
    protected Map<String, Map<String, String>> pluginsExtensions;

    /**
     * A plugins settings object that gather plugin settings
     */
    protected Map<String, Map<String, Object>> pluginsSettings;

    /**
     * Precedence is plugin config values first, then the plugin's declared defaults only for keys
     * still missing or null; the application settings file loaded later in loadPlugins overrides
     * both.
     */
    private void loadSettings(Plugin plugin, IPluginConfig config) {
        Map<String, PluginSettingsDefinitionVo> definitions = plugin.getDefaultSettings();
        String keyPluginId = plugin.getId().toLowerCase();
        // Settings getters look up "$appPlugin" under "@application", so the application plugin's
        // settings must be stored under that key.
        if ("$appPlugin".toLowerCase().equals(keyPluginId)) {
            keyPluginId = "@application";
        }

        // Creates the plugin's map only on first use, so values merged earlier for the same id are
        // kept.
        if (pluginsSettings.get(keyPluginId) == null) {
            pluginsSettings.put(keyPluginId, new HashMap<String, Object>());
        }

        //Load override settings
        if (config != null) {
            for (String key : config.getSettings().keySet()) {
                pluginsSettings.get(keyPluginId).put(key, config.getSettings().get(key));
            }
        }

        //load defaultSettings value for #NOT_FOUND settings
        for (PluginSettingsDefinitionVo settingDefinition : definitions.values()) {
            // A default never replaces a value the config already supplied.
            if (pluginsSettings.get(keyPluginId) != null && pluginsSettings.get(keyPluginId).get(settingDefinition.getKey()) == null) {
                pluginsSettings.get(keyPluginId).put(
                        settingDefinition.getKey(), settingDefinition.getDefaultValue()
                );
            }
        }
    }

    /**
     * Keyed by lowercase plugin id, with one container per loaded plugin; getContainer and
     * getApplicationContainer read from it.
     */
    protected Map<String, IContextContainer> mContextPlugins;

    /**
     * Must run after all extensions are merged, because a plugin's "context" alias, possibly
     * overridden by the application extensions file, decides whether a custom container is built
     * or a MacroContext is used.
     */
    private void loadPluginContext() {
        mContextPlugins = new HashMap<>();

        getPluginVariableDefinitions();

        for (Plugin plugin : plugins) {
            IContextContainer container = (IContextContainer) getCustomObject(plugin.getId(), "context");
            if (container != null) {
                mContextPlugins.put(plugin.getId().toLowerCase(), container);
            } else {
                mContextPlugins.put(plugin.getId().toLowerCase(), new MacroContext(plugin,this,getVariableDefinitionsByPlugin(plugin.getId())));
            }

        }
    }

    /**
     * load Extension for plugin
     *
     * @param plugin
     * @throws JSONException
     */
    private void loadExtension(Plugin plugin) throws JSONException {
        // A plugin's own definitions only fill aliases still missing, so the first plugin to
        // register an alias keeps it; its extensions block instead overwrites aliases of the
        // plugins it targets.
        JSONObject definitions = plugin.getDefinitions();

        String keyPluginId = plugin.getId().toLowerCase();
        if (pluginsExtensions.get(keyPluginId) == null) {
            pluginsExtensions.put(keyPluginId, new HashMap<String, String>());
        }

        Map<String, Object> mapDefinition = JsonUtil.getMap(definitions);
        for (String key : mapDefinition.keySet()) {
            if (pluginsExtensions.get(keyPluginId).get(key) == null) {
                ((Map) pluginsExtensions.get(keyPluginId)).put(key, mapDefinition.get(key));
            }
        }

        JSONObject extensions = plugin.getExtensions();
        if (extensions != null) {
            Iterator<String> alias = extensions.keys();
            while (alias.hasNext()) {
                // Each key of the extensions object names another plugin, whose alias map is
                // created if needed and then overwritten by these entries.
                String aliaKey = alias.next();
                String alia = aliaKey.toLowerCase();
                if (pluginsExtensions.get(alia) == null) {
                    pluginsExtensions.put(alia, new HashMap<String, String>());
                }
                pluginsExtensions.get(alia).putAll(JsonUtil.getMap(extensions.getJSONObject(aliaKey)));
            }
        }
    }


    /**
     * @param pluginId string
     * @param version  int
     * @return boolean
     */
    private boolean hasDependency(String pluginId, int version) {
        // Compares ids case-insensitively and stops at the first match; the version must be
        // exactly equal, so plugin "maps" at version 3 does not satisfy a dependency on version 2.
        for (Plugin plugin : plugins) {
            if (plugin.getId().toLowerCase().equals(pluginId.toLowerCase())) {
                return plugin.getVersion() == version;
            }
        }
        return false;
    }

    /**
     * @throws CoreError when a dependency is missing
     */
    private void verifyPluginDependencies() {
        // Every plugin must be loaded first, since each dependency is looked up in the full plugin
        // list.
        try {
            //Verify plugin dependencies
            for (Plugin plugin : plugins) {
                //Verify dependencies
                Map<String, String> dependencies = plugin.getDependencies();
                for (String key : dependencies.keySet()) {
                    // Dependency versions are stored as strings and parsed as integers here.
                    if (!hasDependency(key, Integer.valueOf(dependencies.get(key)))) {
                        throw new MobyKException("Missing Plugin <" + key + "><" + dependencies.get(key) + ">");
                    }
                }
            }
        } catch (MobyKException e) {
            // Turns the first missing dependency into an unchecked CoreError, which aborts
            // loadPlugins.
            throw new CoreError(e.getMessage(), e);
        }
    }

    private String getSettingsFilename(Context context, String env) {
        String settingsName = "settings";
        // getIdentifier returns 0 when the string resource is absent, so the base name stays
        // "settings".
        int settings_files = context.getResources().getIdentifier("mbv_settings_files", "string", context.getPackageName());
        if (settings_files > 0) {
            settingsName = context.getResources().getString(settings_files);
        }
        // With base "settings" and env "PROD" the name becomes "settings_prod"; with no env it
        // stays "settings".
        if (env != null) {
            settingsName += "_" + env.toLowerCase();
        }
        return settingsName;
    }

    private void loadAppSettings(Context context) {
        String settings_filename = getSettingsFilename(context, mMKEnv);
        loadSettings(context, settings_filename);
    }

    public void loadSettings(Context context, String filename) {
        // Resolves to 0 when no raw resource has this name, and the int overload then does
        // nothing.
        int settings = context.getResources().getIdentifier(filename, "raw", context.getPackageName());
        loadSettings(context, settings);
    }

    public void loadSettings(Context context, int timelineRes) {
        //Load application files
        try {
            if (timelineRes > 0) {
                JSONObject jsonObject = PluginUtil.loadJsonFromFile(context.getResources(), timelineRes);
                // Each top-level key is a plugin id and is lowercased; its object is merged with
                // putAll, so file values override config values and defaults already stored.
                Iterator<String> plugins = jsonObject.keys();
                while (plugins.hasNext()) {
                    String pluginKey = plugins.next();
                    String plugin = pluginKey.toLowerCase();
                    if (pluginsSettings.get(plugin) == null) {
                        pluginsSettings.put(plugin, new HashMap<String, Object>());
                    }
                    pluginsSettings.get(plugin).putAll(JsonUtil.getMapObject(jsonObject.getJSONObject(pluginKey)));
                }
            }
        } catch (JSONException | MobyKException e) {
            // JSON or load errors are logged rather than thrown, leaving any settings merged
            // before the failure in place.
            Log.e(TAG, "error loading app extensions", e);
        }

    }

    private void loadAppExtensions(Context context) {
        //Load application files
        try {
            // Runs after all plugins are loaded, so entries here override plugin-declared aliases
            // for the same plugin and alias name.
            int extension_res = context.getResources().getIdentifier("extensions", "raw", context.getPackageName());
            if (extension_res > 0) {
                JSONObject jsonObject = PluginUtil.loadJsonFromFile(context.getResources(), extension_res);
                Iterator<String> plugins = jsonObject.keys();
                while (plugins.hasNext()) {
                    String pluginKey = plugins.next();
                    String plugin = pluginKey.toLowerCase();
                    if (pluginsExtensions.get(plugin) == null) {
                        pluginsExtensions.put(plugin, new HashMap<String, String>());
                    }
                    pluginsExtensions.get(plugin).putAll(JsonUtil.getMap(jsonObject.getJSONObject(pluginKey)));
                }
            }
        } catch (MobyKException | JSONException e) {
            Log.e(TAG, "error loading app extensions", e);
        }
    }

    protected Map<String, String> overrideSkins;

    private void loadOverrideSkins(Context context) {
        try {
            int skins_res = context.getResources().getIdentifier("skins_override", "raw", context.getPackageName());
            if (skins_res > 0) {
                JSONObject jsonSkins = PluginUtil.loadJsonFromFile(context.getResources(), skins_res);
                // Only the "skins" object of the file is read; its entries are added over any
                // existing keys.
                overrideSkins.putAll(JsonUtil.getMap(jsonSkins.getJSONObject("skins")));

            }
        } catch (MobyKException | JSONException e) {
            Log.e(TAG, "error loading override skins", e);
        }
    }

    /**
     * load listed plugins
     *
     * @param context Context
     */
    public void loadPlugins(Class pluginClass, Context context) {
        //MKEnv setup
        final Object env = BuildConfigUtil.getBuildConfigValue(context,"MK_ENV");
        // The value is cast to String, so MK_ENV must be a String build config field.
        if (env != null && !((String) env).isEmpty()) {
            mMKEnv = env.toString();
        }
        // Every shared collection is recreated here, so calling loadPlugins again drops earlier
        // state.
        plugins = new ArrayList<>();
        pluginsExtensions = new HashMap<>();
        pluginsSettings = new HashMap<>();
        overrideSkins = new HashMap<>();

        //load plugins from application
        mPluginConfigs = PluginConfigVo.loadPluginConfig(context);

        //MissingPlugin
        Set<String> reqPlugins = new HashSet<>(mPluginConfigs.keySet());

        // Only public fields are scanned; "application" and names starting with "plugin_" are read
        // as static int resource ids, and other fields are skipped.
        Field[] fields = pluginClass.getFields();
        Plugin plugin = null;
        for (Field field : fields) {
            try {
                if(field.getName().equals("application")){
                    plugin = PluginUtil.loadPluginApplication(context, field.getInt(null));
                }else if(StringUtils.startsWith(field.getName(), "plugin_")){
                    plugin = PluginUtil.loadPlugin(context, field.getInt(null));
                }

                // A field matching neither name leaves plugin holding the previous field's value;
                // the contains check keeps it from being added twice.
                if (plugin != null && !plugins.contains(plugin)) {
                    //Verify protocole
                    final int protocoleRequired = plugin.getProtocol();

                    final int minimum = PropertiesUtil.getMinimumProtocoleVersionCode(context);
                    final int targetedVersionCode = PropertiesUtil.getTargetedProtocoleVersionCode(context);
                    // The range is inclusive: with minimum 2 and target 4, protocols 2, 3 and 4
                    // pass, while 1 and 5 throw.
                    if (protocoleRequired < minimum || protocoleRequired > targetedVersionCode) {
                        throw new BadProtocolException(protocoleRequired, minimum, targetedVersionCode,
                                "Plugin Required : " + protocoleRequired + " Min :"
                                        + minimum + " Max :" + targetedVersionCode);
                    }

                    // The id must match the config key exactly, including case.
                    reqPlugins.remove(plugin.getId());

                    IPluginConfig pluginConfig = mPluginConfigs.get(plugin.getId());
                    if (pluginConfig != null) {
                        //Verify version
                        final double versionRequired = pluginConfig.getPluginVersion();
                        // The configured version is a double and must equal the plugin's version
                        // exactly, or loading stops with CoreError.
                        if (versionRequired != plugin.getVersion()) {
                            throw new CoreError("Bad plugin version: " + plugin.getVersion() + " Required : " + versionRequired);
                        }
                    }

                    Log.d(TAG, "plugin:" + plugin.toString());

                    //A file register plugin extension for inflture
                    this.loadExtension(plugin);

                    //Load settings
                    loadSettings(plugin, pluginConfig);
                    // Extensions and settings are merged before the plugin joins the list; list
                    // order is load order, which getDefaultElements and getDefaultModules depend
                    // on.
                    plugins.add(plugin);
                }
            } catch (MobyKException | JSONException | IllegalAccessException e) {
                // Each checked failure is wrapped in an unchecked CoreError carrying the field
                // name, so no later plugin is loaded.
                throw new CoreError("error loading plugin:" + field.getName(), e);
            }catch (BadProtocolException e) {
                throw new CoreError("Plugins not loaded ", e);
            }
        }

        //Load application settings override
        loadAppSettings(context);

        //MissingPlugin
        if (reqPlugins.size() > 0) {
            // Checked only after the loop, so every field has had the chance to supply a required
            // plugin.
            throw new CoreError("Missing required plugin : " + reqPlugins.toString());
        }

        //Vefify dependency
        verifyPluginDependencies();

        //A file for override extension
        this.loadAppExtensions(context);

        //Load theme override
        loadOverrideSkins(context);

        //Load Plugin Context
        loadPluginContext();
    }

    @Override
    public Object getCustomObject(String idPlugin, String alias) {
        // Returns a new instance on each call; the class must have a public no-arg constructor.
        Class clazz = getCustomClass(idPlugin, alias);

        if (clazz != null) {
            try {
                return clazz.getConstructor().newInstance();
            } catch (InvocationTargetException | IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                // Any reflection failure becomes an unchecked PluginError, unlike a missing alias,
                // which returns null.
                throw new PluginError(e.getLocalizedMessage(), e);
            }
        }
        return null;
    }

    @Override
    public Class getCustomClass(String idPlugin, String alias) {
        // A null id selects the application plugin, whose extensions are stored under
        // "$appplugin", while its settings live under "@application".
        if (idPlugin == null) idPlugin = "$appPlugin";
        if (idPlugin != null && pluginsExtensions.containsKey(idPlugin.toLowerCase())) {
            //return class from any module witch override
            String classPath = pluginsExtensions.get(idPlugin.toLowerCase()).get(alias);
            if (classPath != null) {
                try {
                    return Class.forName(classPath);
                } catch (ClassNotFoundException e) {
                    // An unknown class name is logged and treated like a missing alias.
                    Log.e(TAG, "getCustomClass for " + idPlugin+" alias:"+alias, e);
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Builds the same definitions as getPluginVariableDefinitions, restricted to the plugin whose
     * id matches case-insensitively, and keeps duplicates in a list.
     */
    public List<VariableDefinitionVo> getVariableDefinitionsByPlugin(String idPlugin)
    {
        List<VariableDefinitionVo> pluginVars = new ArrayList<>();
        try {

            for (Plugin plugin : plugins) {
                if (idPlugin.toLowerCase().equals(plugin.getId().toLowerCase())) {
                    JSONObject contextVars = plugin.getContextVariables();
                    if (contextVars != null) {
                        Iterator<String> keys = contextVars.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            JSONObject var = contextVars.getJSONObject(key);

                            //Key owner
                            if (!key.contains(plugin.getId().toLowerCase()) && !plugin.getId().contains("$")) {
                                key = plugin.getId().toLowerCase() + "." + key;
                            }
                            // "definition" wins over "type" when both are present; a variable with
                            // neither throws JSONException.
                            String type = var.has("definition") ? var.getString("definition") : var.getString("type");

                            // Scope defaults to MANUAL unless the variable holds a "scope" object
                            // with a "type".
                            ScopeTypeEnum scope = ScopeTypeEnum.MANUAL;
                            if (var.optJSONObject("scope") != null) {
                                scope = ScopeTypeEnum.getScopeType(var.getJSONObject("scope").getString("type"));
                            }

                            VariableDefinitionVo vo = new VariableDefinitionVo(key, type, scope, null, "");
                            pluginVars.add(vo);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            // A JSON error ends the whole scan, so only the definitions built before it are
            // returned.
            e.printStackTrace();
        }
        return pluginVars;
    }

    /**
     * Keys follow the same owner-prefix rule; a later definition with the same full key replaces
     * an earlier one.
     */
    public Map<String, VariableDefinitionVo> getPluginVariableDefinitions() {
        Map<String, VariableDefinitionVo> pluginVars = new HashMap<>();
        try {

            for (Plugin plugin : plugins) {

                JSONObject contextVars = plugin.getContextVariables();
                if (contextVars != null) {
                    Iterator<String> keys = contextVars.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        JSONObject var = contextVars.getJSONObject(key);

                        if (!key.contains(plugin.getId().toLowerCase())&& !plugin.getId().contains("$")) {
                            key = plugin.getId().toLowerCase() + "." + key;
                        }
                        String type = var.has("definition") ? var.getString("definition") : var.getString("type");

                        ScopeTypeEnum scope = ScopeTypeEnum.MANUAL;
                        if (var.optJSONObject("scope") != null) {
                            scope = ScopeTypeEnum.getScopeType(var.getJSONObject("scope").getString("type"));
                        }

                        VariableDefinitionVo vo = new VariableDefinitionVo(key, type, scope, null, "");
                        pluginVars.put(vo.getKey(), vo);
                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pluginVars;
    }


    /**
     * return plugins activity delegate
     * not cached
     */
    public List<IActivityDelegate> getPluginsActivityDelegate() {
        List<IActivityDelegate> delegates = new ArrayList<>();
        // Works on a sorted copy so the load order of plugins stays untouched; a new list and new
        // delegate instances are built on every call.
        if (this.plugins != null && this.plugins.size() > 0) {
            List<Plugin> cplugins = new ArrayList<>();
            cplugins.addAll(this.plugins);
            // Collections.sort is stable, so core plugins come first and each group keeps its load
            // order.
            Collections.sort(cplugins, new CustomComparator());

            for (Plugin plugin : cplugins) {
                if (plugin != null) {
                    SimpleActivityDelegate sad = null;
                    try {
                        //In first we search if this plugin don't define alias
                        sad = (SimpleActivityDelegate) getCustomObject(plugin.getId(), "delegate");
                        if (sad == null && plugin.getActivityDelegate() != null) {
                            sad = (SimpleActivityDelegate) plugin.getActivityDelegate().getConstructor().newInstance();
                        }
                        if (sad != null) {
                            //We need setup before use
                            sad.setResolverCustomClass(this);
                            sad.setSettingsAccessor(this);
                            delegates.add(sad);
                        }
                    } catch (InvocationTargetException | IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                        // A delegate that cannot be built is skipped, and the remaining plugins
                        // still contribute.
                        e.printStackTrace();
                    }
                }
            }
        }
        return delegates;
    }

    class CustomComparator implements Comparator<IPlugin> {
        @Override
        public int compare(IPlugin o1, IPlugin o2) {
            // Maps core plugins to 0 and others to 1, so core plugins sort first; two plugins in
            // the same group compare as equal.
            return Integer.valueOf(o1.isCorePlugin() ? 0 : 1).compareTo(Integer.valueOf(o2.isCorePlugin() ? 0 : 1));
        }
    }

    public HashMap<String, String> getDefaultElements() {
        HashMap<String, String> elements = new HashMap<>();
        if (this.plugins != null && this.plugins.size() > 0) {
            // Iterates from the last plugin to the first so earlier plugins overwrite later ones:
            // if plugins A then B both define "x", A's value is kept.
            int size = this.plugins.size() - 1;
            for (int i = size; i >= 0; i--) {
                elements.putAll(this.plugins.get(i).getDefaultElements());
            }
        }
        return elements;
    }

    public HashMap<String, String> getDefaultModules() {
        HashMap<String, String> elements = new HashMap<>();
        if (this.plugins != null && this.plugins.size() > 0) {
            // Same reverse merge as getDefaultElements, so the first loaded plugin wins on
            // duplicate keys.
            int size = this.plugins.size() - 1;
            for (int i = size; i >= 0; i--) {
                elements.putAll(this.plugins.get(i).getDefaultModules());
            }
        }
        return elements;
    }

    @Override
    public Object getApplicationSettingsObject(String key) throws SettingsException {
        return getCustomSettingsObject("$appPlugin", key);
    }

    @Override
    public String getApplicationSettingsString(String key) throws SettingsException {
        return getCustomSettingsString("$appPlugin", key);
    }

    @Override
    public int getApplicationSettingsInt(String key) throws SettingsException {
        return getCustomSettingsInt("$appPlugin", key);
    }

    @Override
    public double getApplicationSettingsDouble(String key) throws SettingsException {
        return getCustomSettingsDouble("$appPlugin", key);
    }

    @Override
    public boolean getApplicationSettingsBool(String key) throws SettingsException {
        return getCustomSettingsBool("$appPlugin", key);
    }

    @Override
    public Object getCustomSettingsObject(String plugin, String key) throws SettingsException {
        // Only the exact "$appPlugin" spelling is mapped to "@application"; other ids are just
        // lowercased for lookup.
        if ("$appPlugin".equals(plugin))
            plugin = "@application";
        // A missing plugin map and a missing or null value both give NOT_FOUND.
        if (pluginsSettings.get(plugin.toLowerCase()) == null || pluginsSettings.get(plugin.toLowerCase()).get(key) == null) {
            throw new SettingsException(SettingsException.Type.NOT_FOUND, "Settings not found. Plugin :" + plugin + " key : " + key);
        }
        return pluginsSettings.get(plugin.toLowerCase()).get(key);
    }

    @Override
    public String getCustomSettingsString(String plugin, String key) throws SettingsException {
        Object obj = getCustomSettingsObject(plugin, key);
        if (obj instanceof String) {
            return (String) obj;
        }
        throw new SettingsException(SettingsException.Type.BAD_TYPE, "Settings bad type. Plugin :" + plugin + " key : " + key);
    }

    @Override
    public int getCustomSettingsInt(String plugin, String key) throws SettingsException {
        Object obj = getCustomSettingsObject(plugin, key);
        // Only an Integer passes; a stored Long or Double gives BAD_TYPE.
        if (obj instanceof Integer) {
            return (Integer) obj;
        }
        throw new SettingsException(SettingsException.Type.BAD_TYPE, "Settings bad type. Plugin :" + plugin + " key : " + key);
    }

    @Override
    public double getCustomSettingsDouble(String plugin, String key) throws SettingsException {
        Object obj = getCustomSettingsObject(plugin, key);
        // Float and Double pass, but an Integer does not: a value stored as 3 gives BAD_TYPE,
        // while 3.0 gives 3.0.
        if (obj instanceof Float || obj instanceof Double) {
            return ((Number) obj).doubleValue();
        }
        throw new SettingsException(SettingsException.Type.BAD_TYPE, "Settings bad type. Plugin :" + plugin + " key : " + key);
    }

    @Override
    public boolean getCustomSettingsBool(String plugin, String key) throws SettingsException {
        Object obj = getCustomSettingsObject(plugin, key);
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }
        throw new SettingsException(SettingsException.Type.BAD_TYPE, "Settings bad type. Plugin :" + plugin + " key : " + key);
    }

    protected IContextContainer getContainer(VariableDefinitionVo var) {
        // Splits the key on dots: "maps.zoom" goes to the "maps" container, while "token" or
        // "a.b.c" go to the application container.
        String[] owner = var.getKey().split("\\.");
        if (owner.length == 2) {
            if (mContextPlugins.get(owner[0].toLowerCase()) != null)
                return mContextPlugins.get(owner[0].toLowerCase());
            else return null;
        } else {
            return mContextPlugins.get("$appPlugin".toLowerCase());
        }
    }

    @Override
    public Object getValueInVariable(IMobyContext context, VariableDefinitionVo variable) {
        IContextContainer container = getContainer(variable);
        // Returns null when the owner has no container, without telling that apart from a stored
        // null.
        if (container != null) return container.getValueInVariable(context, variable);
        return null;
    }

    @Override
    public boolean putValueInVariable(IMobyContext context, Object value, VariableDefinitionVo variable) {
        IContextContainer container = getContainer(variable);
        // Returns false when no container owns the variable.
        if (container != null) return container.putValueInVariable(context, value, variable);
        return false;
    }

    @Override
    public void clearValueInVariable(IMobyContext context, VariableDefinitionVo variable) {
        IContextContainer container = getContainer(variable);
        if (container != null) container.clearValueInVariable(context, variable);
    }

    @Override
    public void clearAll(IMobyContext context) {
        // Clears every plugin container, including the application's.
        for (String s : mContextPlugins.keySet()) {
            if (mContextPlugins.get(s) != null) {
                mContextPlugins.get(s).clearAll(context);
            }
        }
    }

    @Override
    public IContextContainer getApplicationContainer() {
        // Looks up the application plugin under its lowercased id "$appplugin".
        return mContextPlugins.get("$appPlugin".toLowerCase());
    }

    @Override
    public IContextContainer getPluginContainer(String pluginId) {
        return mContextPlugins.get(pluginId.toLowerCase());
    }
}
