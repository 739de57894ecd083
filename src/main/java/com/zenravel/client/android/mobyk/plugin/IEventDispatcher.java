package com.zenravel.client.android.mobyk.plugin;

import java.util.HashMap;

/**
 * PluginEvent.dispatch calls this once per event, before any controller is published.
 */
public interface IEventDispatcher
{
    /**
     * Dispatch des events.
     * @param key Nom de l'event
     * @param oParams paramètres de l'event sous forme de MAP.
     */
    void dispatch(String key, HashMap<String, Object> oParams);
}
