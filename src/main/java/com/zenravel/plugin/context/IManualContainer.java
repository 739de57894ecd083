package com.zenravel.plugin.context;

/**
 * Global container for all variables
 */
public interface IManualContainer extends IContextContainer {
    /**
     * Retrieve the application container
     *
     * @return application container
     */
    IContextContainer getApplicationContainer();

    /**
     * Retrieve the plugin container
     *
     * @param pluginId the plugin id
     * @return plugin container
     */
    IContextContainer getPluginContainer(String pluginId);

}
