package com.zenravel.client.android.mobyk.plugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings Definition Vo
 * The settings definition is defined in the plugin, this define is important because it serves to initialize
 * the plugin params and completed further by the settings provided by the developer in settings.json
 */
public class PluginSettingsDefinitionVo {

    /**
     * Key of the params
     */
    private String mKey;
    /**
     * The label for use in display
     */
    private String mLabel;
    /**
     * The type for the value
     */
    private String mType;
    /**
     * Define defaultValue
     */
    private Object mDefaultValue;

    /**
     * The JSONObject to parse and make the definition
     *
     * @param key
     * @param jsonObject
     * @throws JSONException
     */
    public PluginSettingsDefinitionVo(String key, JSONObject jsonObject) throws JSONException {
        // label, type and defaultValue are all required, and a missing one throws JSONException. A
        // JSON null default is JSONObject.NULL rather than null, so it is stored and returned as a
        // value.
        mKey = key;
        mLabel = jsonObject.getString("label");
        mType = jsonObject.getString("type");
        mDefaultValue = jsonObject.get("defaultValue");
    }

    public String getKey() {
        return mKey;
    }

    public Object getDefaultValue() {
        return mDefaultValue;
    }
}
