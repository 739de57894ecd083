/*
 * Holds, in one shared instance, JSON tables read from raw resources that map action, element,
 * module, command, service and connector keys to class names and other strings. loadAllCustom must
 * run first: it parses each resource into a JSONObject, creates the two settings caches, loads
 * families in PROD mode, and only then sets the flag that most lookups check. Lookups walk the
 * JSON through getCustomClasses, getObjectClass and getClass, which return null when a key is
 * absent. A value of the wrong JSON type raises JSONException, which the public getter logs before
 * returning null.
 */
package com.zenravel.client.android.mobyk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.zenravel.appconnector.model.mobyt.family.MobytFamiliesVo;
import com.zenravel.appconnector.settings.ConnectorSetting;
import com.zenravel.client.android.mobyk.enums.ConnectorModeEnum;
import com.zenravel.client.android.mobyk.enums.CustomType;
import com.zenravel.client.android.mobyk.enums.ServiceType;
import com.zenravel.connector.model.settings.Settings;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class to load customizable
 * classes set
 */
public class CustomProperties {

    private static final String TAG                     = "CustomProperties";

    /**
     * Each holds the parsed raw resource of the same name. After loadAllCustom none of these is
     * null, because loadJsonFile returns an empty object for a missing or unreadable file, so the
     * null checks below matter only before loading.
     */
    private JSONObject          elements;
    private JSONObject          actions;
    private JSONObject          advertisment;
    private JSONObject          commands;
    private JSONObject          modules;
    private JSONObject          services;
    private JSONObject          connector;

    /**
     * The custom families, loaded from a specific file
     * only in {@link ConnectorModeEnum#PROD}.
     */
    private MobytFamiliesVo mobytFamiliesVo;
    
    /**
     * Caches filled lazily by getAccountSetting and getConnectorSettings. Only loadAllCustom
     * creates them, so calling those getters before it fails on a null map, and each reload
     * empties them.
     */
    private HashMap<Integer, Settings> requestSettings;
    private HashMap<String, ConnectorSetting> requestConnector;

    /**
     * Set only at the end of loadAllCustom and checked by isInit.
     */
    private boolean             isLoaded                = false;
    /**
     * Created lazily by getInstance and shared by every caller afterwards.
     */
    private static CustomProperties instance;
    
    /**
     * Free key/value store that does not depend on loadAllCustom. A duplicate key replaces the
     * earlier value.
     */
    private HashMap<String, String> customSettings = new HashMap<String, String>();
    
    

    /**
     * The first call creates the instance and every later call returns that same object, so loaded
     * tables and caches are shared app-wide.
     */
    public static CustomProperties getInstance() {
        if (instance == null) {
            instance = new CustomProperties();
        }
        return instance;
    }

    public boolean isInit() {
        return isLoaded;
    }
    
    
    public void addCustomSettings(String key, String value) {
        customSettings.put(key, value);
    }
    
    public HashMap<String, String> getCustomSettings() {
		// Returns the live map, so changes the caller makes to it also change this store.
		return customSettings;
	}

    /**
     * Loads the custom classes association files.
     */
    public void loadAllCustom(Context context) {
        // Recreated on each load, so settings cached from an earlier load are dropped.
        requestSettings = new HashMap<Integer, Settings>();
        requestConnector = new HashMap<String, ConnectorSetting>();

        // Each name is resolved as a raw resource of the app package, so these strings must match
        // the resource file names.
        this.actions = loadJsonFile(context, "actions");
        this.elements = loadJsonFile(context, "elements");
        this.modules = loadJsonFile(context, "modules");
        this.services = loadJsonFile(context, "services");
        this.advertisment = loadJsonFile(context, "advertisment");
        this.commands = loadJsonFile(context, "commands");
        this.connector = loadJsonFile(context, "connector");

        // compareTo returns 0 only for the PROD constant itself. In other modes the field is not
        // assigned, so it stays null on a first load.
        if (ConnectorModeEnum.PROD.compareTo(PropertiesUtil.getConnectorMode(context)) == 0) {
            this.mobytFamiliesVo = AssetJsonLoader.loadMobytFamilies(context);
        }

        // Set last, so isInit reports true only after every table has been assigned.
        isLoaded = true;
    }

    /**
     * Reads the "ads" string of the advertisment table. It does not require loading and returns
     * null when the table, the key or a readable value is missing.
     */
    public String getAdsView() {
        if (advertisment != null && advertisment.has("ads")) {
            try {
                return advertisment.getString("ads");
            } catch (JSONException e) {
                Log.e(TAG, "[getAdsView] failed to parse advertisment.json");
                return null;
            }
        }
        return null;
    }

    /**
     * Returns the "context" object of the connector table. It throws IllegalStateException before
     * loading and returns null when the key is absent or is not an object.
     */
    public JSONObject getCustomContext() {
        if (!isInit()) {
            throw new IllegalStateException("Connector Custom Class not init");
        }
        try {
            return getClass(connector, "context");
        } catch (JSONException ex) {
            Log.w(TAG, "[getCustomContext] failed to get customContext", ex);
            return null;
        }
    }

    /**
     * Returns the "parser" array of the connector table, or null when that key is absent or is not
     * an array.
     */
    public JSONArray getCustomConnectorFields() {
        if (!isInit()) {
            throw new IllegalStateException("Connector Custom Connector Fields not init");
        }
        try {
            if (connector != null && connector.has("parser")) {
                return connector.getJSONArray("parser");
            }
            return null;
        } catch (JSONException ex) {
            Log.w(TAG, "[getCustomConnectorFields] failed to get customConnectorFields", ex);
            return null;
        }
    }


	/**
	 * Null unless the last load ran in PROD mode and the loader returned families.
	 */
	public MobytFamiliesVo getMobytFamilies() {
		return mobytFamiliesVo;
	}
	

	/**
	 * Retrieves (and loads if not cached yet)
	 * the account settings.
	 */
	public Settings getAccountSetting(Context context, int accountId) {
		// Only non-null results are cached, so an account with no settings goes back to the loader
		// on every call.
		if (requestSettings.containsKey(accountId)) {
			return requestSettings.get(accountId);
		}
		// Only called on a cache miss.
		Settings setting = AssetJsonLoader.getAccountSettings(context, accountId);
		if (setting != null) {
			requestSettings.put(accountId, setting);
		}
		return setting;
	}


	/**
	 * Retrieves (and loads if not cached yet)
	 * the connector settings.
	 */
	public ConnectorSetting getConnectorSettings(Context context, String connectorName) {
		// Same caching rule as getAccountSetting, keyed by connector name. A null result is never
		// stored and is re-requested each time.
		if (requestConnector.containsKey(connectorName)) {
			return requestConnector.get(connectorName);
		}
		ConnectorSetting res = AssetJsonLoader.getConnector(context, connectorName);
		if (res != null) {
			requestConnector.put(connectorName, res);
		}
		return res;
	}




    /**
     * Unlike the class-name getters, this returns null instead of throwing when nothing is loaded.
     * It reads connector.rest.name.
     */
    public String getRestController() {
        if (isInit()) {
            try {
                if (connector != null && connector.has("rest")) {
                    return getObjectClass(connector, "rest", "name");
                }
            } catch (JSONException ex) {
                Log.w(TAG, "[getRestController] failed to get CustomRestController", ex);
            }
        }
        return null;
    }

    /**
     * The url itself is the key inside "controller". For {"controller": {"/a": "X"}}, a call with
     * "/a" returns "X".
     */
    public String getConnectorController(String url) {
        if (isInit()) {
            try {
                if (connector != null && connector.has("controller")) {
                    return getObjectClass(connector, "controller", url);
                }
            } catch (JSONException ex) {
                Log.w(TAG, "[getConnectorController] failed to get getConnectorController", ex);
            }
        }
        return null;
    }

    /**
     * Each ServiceType reads the "name" of its own lowercase entry in the services table, so
     * COLLECT returns services.collect.name. A type with no case returns null.
     */
    public String getService(ServiceType type) {
        if (!isInit()) {
            throw new IllegalStateException("Service Custom Class not init");
        }
        try {
            switch (type) {
            case COLLECT:
                return getObjectClass(services, "collect", "name");
            case MOBYT:
                return getObjectClass(services, "mobyt", "name");
            case SHARE:
                return getObjectClass(services, "share", "name");
            case MUR:
                return getObjectClass(services, "mur", "name");
            case BEACON:
                return getObjectClass(services, "beacon", "name");
            case MEDIA:
                return getObjectClass(services, "media", "name");
            default:
                return null;
            }
        } catch (JSONException ex) {
            Log.w(TAG, "Failed to get class name for type: " + type, ex);
            return null;
        }
    }

    /**
     * Only ACTION is resolved, as actions.actions[uid].command. Other types fall out of the switch
     * to the warning below.
     */
    public String getCommandClassName(CustomType type, String uid) {
        if (!isInit()) {
            throw new IllegalStateException("Command Custom Class not init");
        }
        try {
            switch (type) {
            case ACTION:
                return getCustomClasses(actions, "actions", uid, "command");
            }
        } catch (JSONException ex) {
            Log.w(TAG, "Failed to get class name for type: " + type + ", uid: " + uid, ex);
            return null;
        }
        Log.w(TAG, "[getCommandClassName] can not retrieve command for type: " + type + ", uid: " + uid);
        return null;
    }

    /**
     * Only MODULE is resolved, as modules.modules[uid].adapter. Other types return null without
     * logging.
     */
    public String getAdapterClassName(CustomType type, String uid) {
        if (!isInit()) {
            throw new IllegalStateException("View Custom Class not init");
        }
        try {
            switch (type) {
            case MODULE:
                return getCustomClasses(modules, "modules", uid, "adapter");
            }
        } catch (JSONException ex) {
            Log.w(TAG, "Failed to get class name for type: " + type + ", uid: " + uid, ex);
            return null;
        }
        return null;
    }

    /**
     * With an actions table of {"actions": {"abc": {"view": "X"}}}, a call with ACTION and "abc"
     * returns "X". Each type reads its own table under the key of the same name.
     */
    public String getViewClassName(CustomType type, String uid) {
        if (!isInit()) {
            throw new IllegalStateException("View Custom Class not init");
        }
        try {
            switch (type) {
            case ACTION:
                return getCustomClasses(actions, "actions", uid, "view");
            case MODULE:
                return getCustomClasses(modules, "modules", uid, "view");
            case ELEMENT:
                return getCustomClasses(elements, "elements", uid, "view");
            case COMMAND:
                return getCustomClasses(commands, "commands", uid, "view");
            default:
                return null;
            }
        } catch (JSONException ex) {
            Log.w(TAG, "Failed to get class name for type: " + type + ", uid: " + uid, ex);
            return null;
        }
    }

    /**
     * Resolves the "vo" entry for ACTION, MODULE and ELEMENT only. COMMAND and other types return
     * null.
     */
    public String getVoClassName(CustomType type, String uid) {
        if (!isInit()) {
            throw new IllegalStateException("Custom Class not init");
        }
        try {
            switch (type) {
            case ACTION:
                return getCustomClasses(actions, "actions", uid, "vo");
            case MODULE:
                return getCustomClasses(modules, "modules", uid, "vo");
            case ELEMENT:
                return getCustomClasses(elements, "elements", uid, "vo");
            default:
                return null;
            }
        } catch (JSONException ex) {
            Log.w(TAG, "Failed to get Vo class name for type: " + type + ", uid: " + uid, ex);
            return null;
        }
    }

    /**
     * Three-level lookup parent[type][uid][className]. A missing level gives null, while a level
     * of the wrong type throws JSONException up to the caller.
     */
    private String getCustomClasses(JSONObject parent, String type, String uid, String className)
            throws JSONException {
        if (parent != null && parent.has(type)) {
            return getObjectClass(parent.getJSONObject(type), uid, className);
        }
        return null;
    }

    /**
     * Two-level lookup parent[type][className], returning the string value or null when either key
     * is absent.
     */
    private String getObjectClass(JSONObject parent, String type, String className)
            throws JSONException {
        JSONObject obj = getClass(parent, type);
        if (obj != null && obj.has(className)) {
            return obj.getString(className);
        }
        return null;
    }

    /**
     * Returns null for a null parent or a missing key. A present value that is not an object makes
     * getJSONObject throw.
     */
    private JSONObject getClass(JSONObject parent, String type) throws JSONException {
        if (parent != null && parent.has(type)) {
            return parent.getJSONObject(type);
        }
        return null;
    }

    private JSONObject loadJsonFile(Context context, String name) {
        String jsonStr;
        try {
            // getIdentifier returns 0 when no raw resource has this name, and openRawResource then
            // throws NotFoundException, which is caught below.
            int resId = context.getResources().getIdentifier(name, "raw",
                    context.getPackageName());
            InputStream inputStream = context.getResources().openRawResource(resId);
            jsonStr = IOUtils.toString(inputStream);
            return new JSONObject(jsonStr);
        } catch (Resources.NotFoundException ex) {
            Log.d(TAG, "Resource not found: "+name);
            // A missing file, a read error or bad JSON all give an empty object, so later has()
            // checks simply find nothing.
            return new JSONObject();
        } catch (IOException ex) {
            Log.w(TAG, "Failed to open resource file" + name, ex);
            return new JSONObject();
        } catch (JSONException ex) {
            Log.e(TAG, "Failed to build json " + name, ex);
            return new JSONObject();
        }
    }

}
