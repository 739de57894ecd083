/*
 * Plugin-settings loader whose loadPluginSettings returns at once, making no request and never
 * calling the listener.
 */
package com.zenravel.core.data.task.impl.remote;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.core.data.task.ILoaderPluginSettingsTask;

/**
 * Load Plugins Settings from Remote
 *
 */
@Deprecated
public class RemotePluginSettingsTask implements ILoaderPluginSettingsTask {

        public void loadPluginSettings(IMobyContext context,ILoaderPluginSettingsTaskListener listener){

    }


}
