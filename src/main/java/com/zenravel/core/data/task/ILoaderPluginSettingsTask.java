/*
 * Contract for loading plugin configurations as a String-keyed map of IPluginConfig. The local
 * implementation passes an empty map, not null, to success when no file exists.
 */
package com.zenravel.core.data.task;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.object.IPluginConfig;

import java.util.Map;

public interface ILoaderPluginSettingsTask {

    public interface ILoaderPluginSettingsTaskListener {

        void success(Map<String,IPluginConfig> moduleVo);

        void failed(Throwable e);
    }

    public void loadPluginSettings(IMobyContext context, ILoaderPluginSettingsTaskListener listener) ;
}
