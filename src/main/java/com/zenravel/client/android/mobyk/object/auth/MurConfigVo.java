/*
 * Base holder for a configuration JSON object that works out which kind of source it describes
 * from "settings.sourceMur". A missing "settings" object makes the constructor throw, and an
 * absent sourceMur leaves the type UNKNOW.
 */
package com.zenravel.client.android.mobyk.object.auth;

import org.json.JSONException;
import org.json.JSONObject;

public class MurConfigVo {
    protected JSONObject json;
    protected ConfigType configType = ConfigType.UNKNOW;

    public MurConfigVo(JSONObject json) throws JSONException {
        this.json = json;
        if (this.json.getJSONObject("settings").has("sourceMur")) {
            this.configType = ConfigType.getConfigType(this.json.getJSONObject("settings").getString("sourceMur"));
        }
    }

    public ConfigType getConfigType() {
        return this.configType;
    }

    @Override
    public String toString() {
        return "MurConfigVo{" +
                "configType=" + configType +
                '}';
    }

    public enum ConfigType {
        ZENRAVEL("ZENRAVEL"),
        DRUPAL("DRUPAL"),
        UNKNOW(null);

        private String typeName;

        ConfigType(String typeName) {
            this.typeName = typeName;
        }

        /**
         * Matches the type names exactly, case included: "DRUPAL" gives DRUPAL, while "drupal" or
         * null gives UNKNOW.
         */
        public static ConfigType getConfigType(String typeName) {
            for (ConfigType configType : ConfigType.values()) {
                // UNKNOW has no type name
                if (configType.getType() != null && configType.getType().equals(typeName)) {
                    return configType;
                }
            }
            return ConfigType.UNKNOW;
        }

        private Object getType() {
            return typeName;
        }
    }
}
