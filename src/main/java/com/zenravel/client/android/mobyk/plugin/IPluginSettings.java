/*
 * Typed read access to plugin settings. Custom settings are looked up by group and key,
 * application settings by key alone. Each value type has its own getter, and every getter may
 * throw SettingsException instead of returning a value.
 */
package com.zenravel.client.android.mobyk.plugin;

import com.zenravel.client.android.mobyk.exception.SettingsException;

public interface IPluginSettings
{
    String getCustomSettingsString(String group, String key) throws SettingsException;

    int getCustomSettingsInt(String group, String key) throws SettingsException;

    double getCustomSettingsDouble(String group, String key) throws SettingsException;

    boolean getCustomSettingsBool(String group, String key) throws SettingsException;

    Object getCustomSettingsObject(String group, String key) throws SettingsException;

    String getApplicationSettingsString(String key) throws SettingsException;

    int getApplicationSettingsInt(String key) throws SettingsException;

    double getApplicationSettingsDouble(String key) throws SettingsException;

    boolean getApplicationSettingsBool(String key) throws SettingsException;

    Object getApplicationSettingsObject(String key) throws SettingsException;
}
