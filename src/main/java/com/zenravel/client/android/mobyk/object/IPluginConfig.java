/*
 * Read-only view of one plugin's id, numeric version and settings map.
 */
package com.zenravel.client.android.mobyk.object;

import java.util.Map;

public interface IPluginConfig {
    public String getPluginId();
    public double getPluginVersion();
    public Map<String, Object> getSettings();

}
