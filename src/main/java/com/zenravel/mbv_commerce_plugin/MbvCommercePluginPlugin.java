/*
 * Plugin registration that declares no activity delegate and returns null from
 * getActivityDelegate.
 */
package com.zenravel.mbv_commerce_plugin;

import com.zenravel.client.android.mobyk.plugin.Plugin;

public class MbvCommercePluginPlugin extends Plugin {


    @Override
    public Class getActivityDelegate() {
        return null;
    }


}
