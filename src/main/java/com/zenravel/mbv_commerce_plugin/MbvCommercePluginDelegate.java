/*
 * Application delegate that loads the current CommerceCenter settings before the inherited
 * onCreate start-up runs.
 */
package com.zenravel.mbv_commerce_plugin;

import com.zenravel.old_foodmarket.foodmarket.FoodMarketAppDelegate;

public class MbvCommercePluginDelegate extends FoodMarketAppDelegate {

    @Override
    public void onCreate() {
        CommerceCenter.getInstance().loadCurrentSettings(this);
        super.onCreate();
    }
}
