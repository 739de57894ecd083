/*
 * A core plugin that returns CoreNetworkDelegate as its activity delegate class.
 */
package com.zenravel.core.network;

import com.zenravel.client.android.mobyk.plugin.Plugin;

public class CoreNetworkPlugin extends Plugin {
    public boolean isCorePlugin()
    {
        return true;
    }

    @Override
    public Class getActivityDelegate() {
        return CoreNetworkDelegate.class;
    }

}
